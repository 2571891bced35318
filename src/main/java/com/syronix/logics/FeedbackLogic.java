/*
 * Sends the feedback with the current token from Global.getToken() through a new FeedbackProvider.
 */
package com.syronix.logics;

import com.syronix.dao.FeedbackProvider;
import com.syronix.models.Feedback;
import com.syronix.utils.Global;

public class FeedbackLogic {
	public void AddFeedback(Feedback data) throws Exception {
		FeedbackProvider provider = new FeedbackProvider();
		provider.AddFeedback(data, Global.getToken());
	}

}
