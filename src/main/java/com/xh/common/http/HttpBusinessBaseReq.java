/*
 * Wraps HttpBaseReq with shortcuts that fill in the service id, the class id and a null map before
 * passing the request and callback through. Most overloads hand the caller's callback over
 * unchanged, so HttpBaseReq does the parsing. request() is the exception: it takes the method as a
 * string, asks for the raw body as a String and parses it into the callback's declared type. It
 * then treats any BaseResBean code other than 200 as a failure. The sync variant uses
 * HttpBaseReq's synchronous entry point, and the map variants return HttpBaseReq's int result.
 */
package com.xh.common.http;

import com.xh.common.base.BaseResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest.RequestMethod;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class HttpBusinessBaseReq {

    /**
     * 基础业务请求 查询参数设置为null
     *
     * @param baseUrl             请求链接
     * @param requestMethod       请求方式
     * @param resultBeanBaseCallBack 成功的返回实体类
     */
    public static <E, T> void baseHttpBusinessRequestOnly(String loginServiceId, RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack) {
        // The service id sent is the fixed string below and the class id is 0, rather than
        // loginServiceId and CommonConstant.CLASS_ID.
        HttpBaseReq.<E, T>baseHttpRequest("SA104018", requestMethod, 0, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack);
    }

    /**
     * 按方法名发起请求，加一层BaseResBean解析，code不为200时回调失败
     */
    public static <E, T> void request(String methodName, String baseUrl, E t, BaseRequestCallBack<T> httpBaseCallBack){
        RequestMethod method=null;
        // Matching ignores case, so "PUT" and "put" both give RequestMethod.PUT. Any other name,
        // such as "head", leaves method null and takes the failure branch. A null methodName
        // throws here.
        switch (methodName.toLowerCase()) {
            case "get":method= RequestMethod.GET;
                break;
            case "post":method= RequestMethod.POST;
                break;
            case "put":method= RequestMethod.PUT;
                break;
            case "delete":method= RequestMethod.DELETE;
                break;
            case "patch":method= RequestMethod.PATCH;
                break;
        }
        if(method!=null){
            // Asks for the raw body as a String so this method can check the code field before the
            // caller sees the result.
            HttpBaseReq.baseHttpRequest(CommonConstant.APP_SERVICE_ID,method, CommonConstant.CLASS_ID,baseUrl,t,(Map<String,String>)null,new BaseRequestCallBack<String>() {
                @Override
                public void successCallBack(String resultBean) {
                    // Reads T from the callback's generic superclass. httpBaseCallBack's class
                    // must therefore directly extend a type declared with a concrete argument,
                    // e.g. new BaseRequestCallBack<UserRes>(){...} yields UserRes. Otherwise the
                    // ParameterizedType cast throws.
                    Type myType = ((ParameterizedType) httpBaseCallBack.getClass()
                            .getGenericSuperclass()).getActualTypeArguments()[0];
                    T t= GsonUtil.fromJson(myType, resultBean);
                    // The parsed type must extend BaseResBean, or this cast throws.
                    BaseResBean baseResBean= (BaseResBean) t;

                    if(baseResBean.getCode()==200){
                        httpBaseCallBack.successCallBack(t);
                    }else{
                        // Calls this wrapper's own failedCallBack, which forwards the server's
                        // code and msg to the caller.
                        failedCallBack(baseResBean.getCode(),baseResBean.getMsg());
                    }
                }

                @Override
                public void failedCallBack(int errorType, String errorMsg) {
                    httpBaseCallBack.failedCallBack(errorType,errorMsg);
                }
            });
        }else{
            // An unknown method is reported through the callback with code -1, and nothing is
            // sent.
            String msg="请求方法错误 "+methodName;
            HLog.e("ggg",msg);
            httpBaseCallBack.failedCallBack(-1,msg);
            return;
        }
    }

    public static <E, T> void baseHttpBusinessRequest(RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack,String loginServiceId) {
        HttpBaseReq.<E,T>baseHttpRequest(loginServiceId, requestMethod, CommonConstant.CLASS_ID, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack);
    }

    /**
     * @param baseUrl             请求链接
     * @param requestMethod       请求方式
     * @param t                   请求参数实体
     * @param resultBeanBaseCallBack 成功的返回实体类
     */
    public static <E, T> void baseHttpBusinessRequest(String loginSourceId,RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack) {
        // The service id sent is always CommonConstant.APP_SERVICE_ID; loginSourceId does not
        // reach HttpBaseReq.
        String appId=CommonConstant.APP_SERVICE_ID;
        HttpBaseReq.<E, T>baseHttpRequest(appId, requestMethod, CommonConstant.CLASS_ID, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack);
    }

    public static <E, T> void baseHttpBusinessRequest(String loginSourceId, RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack, String classCode) {
        String appId = CommonConstant.APP_SERVICE_ID;

        // Same as the five-argument overload, but passes classCode to HttpBaseReq as an extra
        // trailing argument.
        HttpBaseReq.<E,T>baseHttpRequest(appId, requestMethod, CommonConstant.CLASS_ID, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack, classCode);
    }

    //基础业务方法，可以同步

    /**
     * @param baseUrl             请求链接
     * @param requestMethod       请求方式
     * @param t                   请求参数实体
     * @param resultBeanBaseCallBack 成功的返回实体类
     */
    public static <E, T> void baseHttpBusinessSyncRequest(String loginSourceId, RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack) {
        String appId = CommonConstant.APP_SERVICE_ID;
        HttpBaseReq.<E, T>baseHttpSyncRequest(appId, requestMethod, CommonConstant.CLASS_ID, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack);
    }

    //基础业务方法，带ClassId

    /**
     * @param baseUrl             请求链接
     * @param requestMethod       请求方式
     * @param t                   请求参数实体
     * @param resultBeanBaseCallBack 成功的返回实体类
     */
    public static <E, T> void baseHttpBusinessRequestSchoolMode(String loginSourceId, RequestMethod requestMethod, String baseUrl, E t, BaseRequestCallBack<T> resultBeanBaseCallBack, int classId) {
        // The caller chooses the class id, and loginSourceId is forwarded as the service id.
        HttpBaseReq.<E,T>baseHttpRequest(loginSourceId, requestMethod, classId, baseUrl, t, (Map<String, String>)null, resultBeanBaseCallBack);
    }

    /**
     * 基础业务Map请求
     * @param requestMethod      请求方式
     * @param baseUrl            请求链接
     * @param mapData            请求参数Map
     * @param resultBeanBaseCallBack 成功返回的实体类
     */
    public static <T> int baseHttpMapRequest(String loginSourceId, RequestMethod requestMethod, String baseUrl, Map<String, Object> mapData, boolean addTime, BaseRequestCallBack<T> resultBeanBaseCallBack ) {
        String appId=CommonConstant.APP_SERVICE_ID;
        // Returns whatever int HttpBaseReq.baseHttpMapRequest returns.
        return HttpBaseReq.baseHttpMapRequest(appId, requestMethod, CommonConstant.CLASS_ID, baseUrl, mapData,addTime, null,resultBeanBaseCallBack, null);
    }

    public static <T> int baseHttpMapRequestOutSchoolMode(String loginSourceId,RequestMethod requestMethod, String baseUrl, Map<String, Object> mapData,boolean addTime,BaseRequestCallBack<T> resultBeanBaseCallBack) {
        // Sends class id -1 and the caller's loginSourceId, whereas baseHttpMapRequest sends
        // APP_SERVICE_ID and CLASS_ID.
        return HttpBaseReq.baseHttpMapRequest(loginSourceId, requestMethod, -1, baseUrl, mapData, addTime,null,resultBeanBaseCallBack, null);
    }
}
