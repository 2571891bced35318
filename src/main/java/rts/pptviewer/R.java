package rts.pptviewer;

/**
 * Classe pour les ressources
 */
public final class R {
	public static final class anim {
		public static final int enter_lefttoright=0x7f040000;
		public static final int enter_righttoleft=0x7f040001;
	}
	
	public static final class drawable {
		public static final int ic_launcher=0x7f020089;
		public static final int next=0x7f0200cf;
		public static final int prev=0x7f0200d4;
		public static final int settings=0x7f0200e4;
		public static final int zoomin=0x7f020123;
		public static final int zoomout=0x7f020124;
	}
	
	public static final class id {
		public static final int pptviewer=0x7f0b005b;
	}
	
	public static final class layout {
		public static final int activity_ppt=0x7f030014;
	}

	
	public static final class string {
		public static final int app_name=0x7f0c000e;
		public static final int hello_world=0x7f0c0073;
	}
}
