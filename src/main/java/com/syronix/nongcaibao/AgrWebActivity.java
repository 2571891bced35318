package com.syronix.nongcaibao;

import com.syronix.utils.Global;

/**
 * 农民网（门户）：代码中没有单独的地址，打开应用服务器的首页 Global.getJBabseUrl().
 */
public class AgrWebActivity extends WebHostActivity {

	@Override
	protected String getUrl() {
		return Global.getJBabseUrl();
	}
}
