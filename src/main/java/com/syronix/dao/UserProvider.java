package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.ApplyForExpert;
import com.syronix.models.ChangePassword;
import com.syronix.models.Register;
import com.syronix.models.User;

import java.net.URLEncoder;

/**
 * 用户登录类(注册，获取手机验证码等)
 */
public class UserProvider extends BaseProvider {

    /**
     * 登录
     * @param mobile 手机号码
     * @param password 密码
     * @param loginByFarmer 是否从菜农界面登录
     * @param deviceId 设备id
     * @return 服务器返回的原始结果
     * @throws Exception
     */
    public String login(String mobile, String password, Boolean loginByFarmer, String deviceId) throws Exception{
        // The raw response is returned without handlerError, so callers must detect errors
        // themselves. mobile, password and deviceId are UTF-8 encoded and must not be null.
        // loginByFarmer is appended as "true", "false" or "null".
        String token = getStringFromUrl("/loginServlet?" +
                        "mobile="+ URLEncoder.encode(mobile,"UTF-8") + "&" +
                        "password=" + URLEncoder.encode(password,"UTF-8") + "&" +
                        "loginByFarmer=" + loginByFarmer + "&" +
                        "deviceId=" + URLEncoder.encode(deviceId,"UTF-8")
                ,null,"java");
        return token;
    }

    /**
     * 注册
     * @param data 注册的信息
     * @return
     * @throws Exception
     */
    public String register(Register data) throws Exception{
        // Registration is posted without a token. The result goes through handlerError before it
        // is returned.
        String result = postObject("registerServlet",data,null,"java");

        return handlerError(result);
    }

    /**
     * 根据令牌得到用户信息
     * @param token
     * @return
     */
    public User getUserbyToken(String token) throws Exception{
        // This is the only GET here that passes a token to getStringFromUrl. The other calls pass
        // null.
        String data = getStringFromUrl("service/getUserByToken.json",token,"java");
        JSONHelper helper = new JSONHelper();
        return helper.parseObject(handlerError(data),User.class);
    }

    /**
     * 修改密码
     * @param data
     * @param token
     * @throws Exception
     */
    public void changePassword(ChangePassword data, String token) throws Exception{
        String result = postObject("service/changePassword.json",data,token,"java");
        handlerError(result);
    }

    /**
     * 获取手机验证码
     * 短信信息
     * @param mobile 电话号码
     * @param type 短信类型
     */
    public String getValidateCode(String mobile,int type) throws Exception{
        // type is sent as a decimal integer. The raw response is returned without handlerError.
        String code = getStringFromUrl("mobileMessageServlet?mobile=" + URLEncoder.encode(mobile,"UTF-8") + "&type="+type
                ,null,"java");
        return code;
    }

    /**
     *
     * 忘记密码
     * @param mobile 电话号码
     * @param code 验证码
     */
    public String seekPassword(String mobile, String code) throws Exception{
        // Both values are UTF-8 encoded and must not be null. The raw response is returned
        // unchecked.
        String result = getStringFromUrl("seekPasswordServlet?mobile=" + URLEncoder.encode(mobile,"UTF-8") + "&code="+ URLEncoder.encode(code,"UTF-8")
                ,null,"java");
        return result;
    }

    /**
     * 确认密码
     * @param mobile
     * @param password
     * @throws Exception
     */
    public String confirmPassword(String mobile,String password) throws Exception{
        // The raw response is returned unchecked, so the caller decides whether the reset
        // succeeded.
        String result = getStringFromUrl("confirmPasswordServlet?mobile=" + URLEncoder.encode(mobile,"UTF-8") + "&password="+ URLEncoder.encode(password,"UTF-8")
                ,null,"java");
        return result;
    }

    /**
     * 申请专家
     * @param mExpert
     * @return
     */
    public String applyForExpert(ApplyForExpert mExpert) throws Exception{
        // The application is posted without a token, and the raw response is returned.
        String result = postObject("applyForExpertServlet",mExpert,null,"java");
        return result;
    }
}
