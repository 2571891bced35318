/*
 * Posts a Feedback object with the caller's token to the "java" server and raises any error reply
 * through handlerError.
 */
package com.syronix.dao;

import com.syronix.models.Feedback;

public class FeedbackProvider extends BaseProvider {
    public void AddFeedback(Feedback data,String token) throws Exception{
        String jsonString = postObject("service/addFeedback.json",data,token,"java");
        handlerError(jsonString);
    }
}
