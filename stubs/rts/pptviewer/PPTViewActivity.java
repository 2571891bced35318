// Stand-in for the PPT document renderer rts.pptviewer.PPTViewActivity, which can't be had here:
// it takes the file given as the intent's data and shows the file's name instead of rendering
// its slides.
package rts.pptviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class PPTViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppt);
		TextView view = (TextView) findViewById(R.id.pptviewer);
		Uri data = getIntent().getData();
		if (data != null) {
			view.setText(new File(data.getPath()).getName());
		}
	}
}
