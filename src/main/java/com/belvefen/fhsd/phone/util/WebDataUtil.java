/*
 * Wraps the app's remote HTTP endpoints behind static methods, and also classifies the device's
 * current network connection. Each endpoint method returns the raw response text as a String.
 * Nearly every endpoint method joins its arguments into a fixed URL and hands it to
 * getResultForHttpGet; addComment and postRecordCourse instead build or pass form pairs to
 * getResultForHttpPost. Both transport methods catch the checked network exceptions they meet and
 * return the fixed text "服务器无响应" instead of throwing, so callers must compare the result with that
 * text to detect failure. No state is shared between calls, because each request creates its own
 * client.
 */
package com.belvefen.fhsd.phone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;

import com.belvefen.fhsd.phone.widget.MyDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 接口请求工具类：获取公用数据
 */
@SuppressLint("DefaultLocale")
public class WebDataUtil {
    /**
     * Codes returned by getAPNType. They are public, static and not final, so any code can
     * reassign them, and getAPNType reads their current values at call time.
     */
    public static int NONET = -1;
    public static int WIFINET = 1;
    public static int WAPNET = 2;
    public static int MOVENET = 3;

    /**
     * 获得网络状态
     *
     * @return 网络状态
     */
    @SuppressLint("DefaultLocale")
    public static int getAPNType(Context context) {
        // Starts as NONET, so both the no-network case and any network type not matched below
        // report NONET.
        int netType = NONET;
        // Needs a non-null context to reach the system connectivity service.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // The active network info is null when the device has no active connection, so the method
        // returns NONET early.
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // Mobile connections are split by their extra info. Lowercased text equal to "cmnet" gives
        // MOVENET; anything else, including null extra info, gives WAPNET. The lowercasing uses
        // the default locale, which is why the DefaultLocale lint warning is suppressed.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = MOVENET;
            } else {
                netType = WAPNET;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // Types other than mobile and Wi-Fi, such as Ethernet, fall through and keep NONET.
            netType = WIFINET;
        }
        return netType;
    }

    /**
     * Sends the pairs as a UTF-8 form-encoded POST body to uri and returns the response body on
     * status 200, otherwise the fixed failure text. Checked network errors are caught and printed
     * rather than thrown.
     */
    public static String getResultForHttpPost(String uri, List<NameValuePair> list) {
        String result = "";
        // A new client is created for each call, so no connection state carries over between
        // requests.
        HttpClient client = new DefaultHttpClient();
        //创建HttpPost对象
        HttpPost httppost = new HttpPost(uri);
        HttpResponse response;
        try {
            //设置请求参数
            httppost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            //使用HttpClient发送请求，获得服务器响应
            response = client.execute(httppost);
            // Only exactly 200 counts as success; any other status returns the failure text
            // without reading the body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                //如果服务器成功地返回响应
                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);//获取服务器响应字符串
            } else {
                result = "服务器无响应";
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the entity, a protocol error and any I/O error
            // all map to the same failure text, so callers cannot tell them apart from the result
            // alone.
            result = "服务器无响应";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = "服务器无响应";
            e.printStackTrace();
        } catch (IOException e) {
            result = "服务器无响应";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送GET请求，返回结果
     *
     * @param uri URI地址
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getResultForHttpGet(String uri) throws ClientProtocolException, IOException {
        // Every path below returns a String, and the ClientProtocolException and IOException
        // raised inside are caught, so the declared checked exceptions do not leave this method.
        String result;
        //创建HttpClient对象
        HttpClient hc = new DefaultHttpClient();
        //HttpParams对象，用于设置连接参数，这里仅设置连接超时时间和读取超时时间，根据实际情况进行设置
        HttpParams hp = hc.getParams();
        // 设置连接超时
        HttpConnectionParams.setConnectionTimeout(hp, 3000);
        // 设置读取超时
        HttpConnectionParams.setSoTimeout(hp, 5000);

        // With the timeouts set above, connecting may take up to 3000 ms and each blocking read
        // may wait up to 5000 ms before an IOException. That exception is then turned into the
        // failure text.
        HttpGet  httpGet = new HttpGet(uri);
        // Marks the request with the value XMLHttpRequest, the header browsers' AJAX calls
        // conventionally send.
        httpGet.setHeader("x-requested-with", "XMLHttpRequest");

        //创建HttpResponse对象，发送请求并获得反馈
        HttpResponse response;
        try {
            response = hc.execute(httpGet);
            //对反馈进行判断
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is decoded as UTF-8 when the entity declares no charset of its own.
                HttpEntity entity = response.getEntity();
                try {
                    result = EntityUtils.toString(entity, HTTP.UTF_8);
                    return result;
                } catch (ParseException e) {
                    result = "服务器无响应";
                    e.printStackTrace();
                    return result;
                } catch (IOException e) {
                    result = "服务器无响应";
                    e.printStackTrace();
                    return result;
                }
            } else {
                // Non-200 responses give the failure text without consuming the body.
                result = "服务器无响应";
                return result;
            }
        } catch (ClientProtocolException e) {
            // Errors from execute itself, such as an unreachable host or an expired timeout, end
            // up in these handlers.
            result = "服务器无响应";
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            result = "服务器无响应";
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 获取通用信息
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getGrneralInfo() throws ClientProtocolException, IOException {
        // Endpoint methods like this one print the full URL to standard output before sending and
        // return whatever getResultForHttpGet returns.
        String uri = "http://www.training-portal.example/module/mobile/cityArea/findGeneralInfoList.json";
        System.out.println("获取通用信息接口-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 获取在线学习信息
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getOnlineStudyList(String searchUserId) throws ClientProtocolException, IOException {
        // The user id is appended without URL encoding, so it must already be URL-safe; a value
        // containing "&" or "=" would change the query. The same holds for every argument
        // concatenated into the URLs below.
        String uri = "http://www.training-portal.example/module/mobile/trainingClass/findMyTrainingClassList.json?searchUserId=" + searchUserId;
        System.out.println("在线学习列表获取接口-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 下载成功回传接口
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String firstWeb(String version, String uuid) throws ClientProtocolException, IOException {
        // version and uuid are sent as the version and serialNumber query parameters, next to a
        // fixed searchState value.
        String uri = "http://www.training-portal.example/mobile/module/mobile/mobileinterface/version/downLoadRecordReturn.json?searchState=2&version=" + version + "&serialNumber=" + uuid;
        System.out.println("下载成功回传接口-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 专题班学习记录查询
     *
     * @param userId 登录用户id
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getZTB_XueXi_List(String userId) throws ClientProtocolException, IOException {
        // Uses a different host from most endpoints here; userId is appended unencoded as
        // searchUserId.
        String uri = "http://ntschool.training-portal.example/ntschool/module/ntschool/mobile/getPersonThematicClassInfo.json?searchUserId="
                + userId;
        System.out.println("专题班学习记录查询-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 学习记录查询
     *
     * @param userId 登录用户id
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getXueXi_List(String userId) throws ClientProtocolException, IOException {
        // userId is sent unencoded as searchUserId to yet another host.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getMobileLearningRecord.json?searchUserId="
                + userId;
        System.out.println("学习记录查询-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 版本更新
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String checkVersions() throws ClientProtocolException, IOException {
        // Takes no arguments and the query is fixed, so every call sends an identical request.
        String uri = "http://console.training-portal.example/unityconsole/module/muserInfo/findNewVersionInfo.json?terminalType=1";
        System.out.println("uri----版本更新接口：" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 讲师评价添加
     *
     * @return
     * @throws IOException
     */
    public static String addLecturerEvaluation(String courseID, String userId, String parameters) throws IOException {
        // parameters is appended directly after uId, so it must carry its own leading "&" for each
        // extra field. For example, uId "7" and parameters "&score=5" give "...&uId=7&score=5".
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/addTeacherAppraise.json?targetId=" + courseID + "&uId=" + userId + parameters;
        // replaceAll treats its first argument as a regex. A single space matches only spaces, so
        // "a b" becomes "a%20b" while other reserved characters stay as they are.
        uri = uri.replaceAll(" ", "%20");
        System.out.println("讲师评价添加接口--uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 讲师评价查询
     *
     * @param courseId
     * @param resourceID
     * @param userId
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getLecturerEvaluation(String courseId, String resourceID, String userId) throws ClientProtocolException, IOException {
        // courseId is sent as searchTargetId and userId as searchUserId; spaces are then encoded
        // as in addLecturerEvaluation.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getContributorAppraise.json?searchTargetId=" + courseId + "&searchUserId=" + userId;
        uri = uri.replaceAll(" ", "%20");
        System.out.println("讲师评价查询接口uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 课程评价添加
     *
     * @param resourceId
     * @param userID
     * @param resourceType
     * @param parameters
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String addCourseEvaluation(String resourceId, String userID, String resourceType, String parameters) throws ClientProtocolException, IOException {
        // As in addLecturerEvaluation, parameters must begin with "&" because it is appended
        // directly after the uId value.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/addAppraise.json?sourceId=" + resourceId + "&uId=" + userID + parameters;
        uri = uri.replaceAll(" ", "%20");
        System.out.println("课程评价添加接口--uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 课程评价添加
     *
     * @param resourceId            资源id
     * @param resourceAssessmentIds 评价项ID
     * @param assessCodes           评价项Code
     * @param assessNames           评价项名称
     * @param starRatingValues      评价项分数
     * @param userID                用户ID
     * @param resourceType          资源类型
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String addCourseEvaluation(String resourceId, String resourceAssessmentIds, String assessCodes,
                                             String assessNames, String starRatingValues, String userID,
                                             String resourceType) throws ClientProtocolException, IOException {
        // This overload targets a different host and names every field itself, so callers pass
        // bare values. Each value is inserted verbatim, so any separators inside a value go
        // through unchanged.
        String uri = "http://eltest.elearning.example/elms/mobile/addCourseEvaluation.action?resourceId="
                + resourceId + "&userID=" + userID + "&resourceAssessmentIds="
                + resourceAssessmentIds + "&assessCodes=" + assessCodes
                + "&assessNames=" + assessNames + "&starRatingValues="
                + starRatingValues + "&resourceType=" + resourceType;
        // Only spaces are encoded, and unlike most methods here this overload does not print its
        // URL.
        uri = uri.replaceAll(" ", "%20");
        return getResultForHttpGet(uri);
    }

    /**
     * 通过课程ID获取课程对应考试试卷
     *
     * @param context
     * @param courseId
     * @param userId
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getMiniPaperByExamArrangeId(Context context, String courseId, String userId) throws ClientProtocolException, IOException {
        // Sends courseId as searchCourseID and userId as searchStudentID.
        String uri = "http://www.training-portal.example/exam/module/exam/mobileexam/openMobileExamPaper.json?searchCourseID=" + courseId + "&searchStudentID=" + userId;
        System.out.println("uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 检查是否已经考过试
     *
     * @param context
     * @param courseId
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String checkUserExamPassController(Context context, String courseId) throws ClientProtocolException, IOException {
        // No user id is sent, so the result depends only on courseId.
        String uri = "http://www.training-portal.example/elms/mobile/getMCourseExamArrange.action?searchMCourseId=" + courseId;
        return getResultForHttpGet(uri);
    }

    /**
     * 获取讲师评价
     *
     * @param context
     * @param resourceId
     * @param userID
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getLecturerAss(MyDialog context, String resourceId, String userID) throws ClientProtocolException, IOException {
        // Reads from the same host as the seven-argument addCourseEvaluation; both ids are
        // appended unencoded.
        String uri = "http://eltest.elearning.example/elms/mobile/getCourseEvaluation.action?resourceId=" + resourceId + "&userID=" + userID;
        return getResultForHttpGet(uri);
    }

    /**
     * 获取课件评价
     *
     * @param context
     * @param resourceId
     * @param userID
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getCourseEvaluation(Context context, String resourceId, String userID) throws ClientProtocolException, IOException {
        // resourceId is sent as searchSourceId and userID as searchUserId.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getMobileCourseAppraise.json?searchSourceId=" + resourceId + "&searchUserId=" + userID;
        System.out.println("课件评价查询接口uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 添加评论
     *
     * @param context  上下文
     * @param courseID 课程id
     * @param userID   用户id
     * @param content  评论内容
     * @return 接口返回结果
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String addComment(Context context, String courseID, String userID, String content) throws ClientProtocolException, IOException {
        // Unlike the GET methods, these values go into a form body that UrlEncodedFormEntity
        // percent-encodes, so they need no manual escaping.
        List<NameValuePair> map = new ArrayList<NameValuePair>();
        map.add(new BasicNameValuePair("entityID", courseID));
        map.add(new BasicNameValuePair("userId", userID));
        // Leading and trailing whitespace is trimmed before sending. content must be non-null,
        // since trim is called on it.
        map.add(new BasicNameValuePair("content", content.trim()));
        // Returns the failure text instead of throwing on network errors, despite the declared
        // exceptions.
        return WebDataUtil.getResultForHttpPost("http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/addCourseComment.json", map);
    }


    /**
     * 获取评论的方法
     *
     * @param context          上下文
     * @param searchResourceId 课程id
     * @param page             加载的页数
     * @param limit            每页显示的条数（未使用）
     * @return 接口返回结果
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getComments(Context context, String searchResourceId, String page, String limit)
            throws ClientProtocolException, IOException {
        // page is sent as given, and no page size is added to the query.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getCourseCommentList.json" +
                "?searchEntityID=" + searchResourceId + "&page=" + page;
        // Spaces anywhere in the URL, including inside searchResourceId and page, become %20.
        uri = uri.replaceAll(" ", "%20");
        System.out.println("课程评论查询接口uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 移动课件详情查询
     *
     * @param context          上下文
     * @param searchResourceID 课程id
     * @param searchUserID     账户id
     * @return 课件详情
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getCourseInfo(Context context, String searchResourceID, String searchUserID) throws ClientProtocolException, IOException {
        // searchResourceID goes into the searchCourseId parameter.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getMobileCourseInfo.json?searchCourseId="
                + searchResourceID + "&searchUserId=" + searchUserID;
        System.out.println("移动课程详情查询--uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 微课详情查询
     *
     * @param context          上下文
     * @param searchResourceID 课程id
     * @param searchUserID     账户id
     * @return 微课详情
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getWKCourseInfo(Context context, String searchResourceID, String searchUserID) throws ClientProtocolException, IOException {
        // Builds exactly the same request as getCourseInfo; only the printed label differs.
        String uri = "http://ol.training-portal.example/ol/module/mobileStudy/mobileCourse/getMobileCourseInfo.json?searchCourseId="
                + searchResourceID + "&searchUserId=" + searchUserID;
        System.out.println("微课程详情查询--uri:" + uri);
        return getResultForHttpGet(uri);
    }


    /**
     * 根据课程ID获取课程下载地址
     *
     * @param context           上下文
     * @param searchResourceIDs 课程id
     * @return 接口返回结果
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getDownLoadUrlByIds(Context context, String searchResourceIDs) throws ClientProtocolException, IOException {
        // The fixed "1=1" pair makes the query non-empty already, so searchResourceIDs must supply
        // complete pairs, each starting with "&". For example, "&ids=3" gives "...json?1=1&ids=3".
        String uri = "http://www.training-portal.example/mobile/module/mobile/mobileinterface/minicourse/getDownLoadUrlByIds.json?1=1" + searchResourceIDs;
        return getResultForHttpGet(uri);
    }

    /**
     * 获取培训分类列表
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getTrainTypeList() throws ClientProtocolException, IOException {
        // A fixed URL with no parameters.
        String uri = "http://www.training-portal.example/module/mobile/commodity/findCommodityCategory.json";
        System.out.println("培训分类列表接口-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 获取商品（培训班）列表
     *
     * @param searchDomain
     * @param searchCommodityAreaTreepath
     * @param searchCategoryID
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getTrainList(String searchDomain, String searchCommodityAreaTreepath, String searchCategoryID) throws ClientProtocolException, IOException {
        // The optional filters start empty, so they add nothing to the URL unless set below.
        String searchDomainStr = "";
        String searchCategoryIDStr = "";
        // A null or empty value leaves the parameter out entirely rather than sending it blank.
        // searchCommodityAreaTreepath, by contrast, is always sent.
        if (searchDomain != null && !searchDomain.equals("")) {
            searchDomainStr = "&searchDomain=" + searchDomain;
        }
        if (searchCategoryID != null && !searchCategoryID.equals("")) {
            searchCategoryIDStr = "&searchCategoryID=" + searchCategoryID;
        }
        // Example: treepath "1.2", domain null and category "9" give
        // "...?searchCommodityAreaTreepath=1.2&searchCategoryID=9".
        String uri = "http://www.training-portal.example/module/mobile/commodity/findCommodityList.json?searchCommodityAreaTreepath="
                + searchCommodityAreaTreepath + searchDomainStr + searchCategoryIDStr;
        System.out.println("获取商品（培训班）列表-uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 查询个人证书
     */
    public static String getCertificate(String searchFullName, String searchFullCardCode, String searchFullIdCardCode) throws ClientProtocolException, IOException {
        // searchFullName is always sent; the two card codes decide which further parameters
        // follow.
        String uri = "http://www.training-portal.example/module/mobile/certificate/findCertificateList.json?searchFullName=" + searchFullName;
        // The first branch runs when the certificate code is empty or the ID card code is present.
        // The else branch therefore covers a certificate code with no ID card code, and that code
        // is then sent alone.
        if ((searchFullCardCode == null || searchFullCardCode.equals("")) || (searchFullIdCardCode != null && !searchFullIdCardCode.equals(""))) {
            if (searchFullCardCode != null && !searchFullCardCode.equals("")) {
                uri += "&searchFullCertCode=" + searchFullCardCode;
            }
            // In this branch the ID card parameter is always added. Example: cert "" and ID "X"
            // give only "&searchFullIdCardCode=X"; cert "C" and ID "X" give both parameters; cert
            // "" and ID "" give "&searchFullIdCardCode=" with no value.
            uri += "&searchFullIdCardCode=" + searchFullIdCardCode;
        } else {
            // Example: cert "C" and ID "" give just "&searchFullCertCode=C".
            uri += "&searchFullCertCode=" + searchFullCardCode;
        }
        System.out.println("查询个人证书接口 uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 公共查询接口
     *
     * @param searchFullEnterpriseName 企业名称
     * @param searchSendDateYear       发证年度
     * @param searchEnterpriseTrades   企业类别
     * @param searchEnterpriseArea     企业地区
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getPublicQuery(String searchFullEnterpriseName, String searchSendDateYear, String searchEnterpriseTrades, String searchEnterpriseArea) throws ClientProtocolException, IOException {
        // The three optional arguments must be non-null because equals is called on them; an empty
        // string leaves that filter out.
        String uri = "http://www.training-portal.example/module/mobile/certificate/findEnterpriseCertificateList.json?searchFullEnterpriseName=" + searchFullEnterpriseName;
        if (!searchSendDateYear.equals("")) {
            uri += "&searchSendDateYear=" + searchSendDateYear;
        }
        if (!searchEnterpriseTrades.equals("")) {
            // searchEnterpriseTrades is appended with no parameter name, so the caller must pass a
            // complete fragment such as "&name=value", including the leading "&".
            uri += searchEnterpriseTrades;
        }
        if (!searchEnterpriseArea.equals("")) {
            uri += "&searchEnterpriseArea=" + searchEnterpriseArea;
        }
        System.out.println("公共查询接口 uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 我的证书列表查询接口
     *
     * @param userId 用户id
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String findMyCertificateList(String userId) throws ClientProtocolException, IOException {
        // Prints under the same label as getPublicQuery, so in the output the two can only be told
        // apart by their URLs.
        String uri = "http://www.training-portal.example/module/mobile/certificate/findMyCertificateList.json?searchUserId=" + userId;
        System.out.println("公共查询接口 uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 根据培训班id获取商品信息
     *
     * @param commodityId 培训班id
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String findTrainInfoList(String commodityId) throws ClientProtocolException, IOException {
        // commodityId is appended unencoded as searchCommodityId.
        String uri = "http://www.training-portal.example/module/mobile/commodity/findCommodityInfo.json?searchCommodityId=" + commodityId;
        System.out.println("商品详情接口 uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 在线培训班详情接口
     *
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String findOnlineInfoList(String searchUserID, String searchClassID, String searchResourceID)
            throws ClientProtocolException, IOException {
        // All three ids are always sent, even when null or empty, because nothing here checks
        // them.
        String uri = "http://www.training-portal.example/module/mobile/trainingClass/findTrainingInfo.json?searchUserID=" + searchUserID + "&searchClassID=" + searchClassID + "&searchResourceID=" + searchResourceID;
        System.out.println("商品详情接口 uri:" + uri);
        return getResultForHttpGet(uri);
    }

    /**
     * 上传课件学习记录
     *
     * @return
     */
    public static String postRecordCourse(List<NameValuePair> list) {
        // Posts the caller's prepared pairs unchanged. No checked exception escapes this method,
        // which returns the failure text on network errors.
        String url = "http://ol.training-portal.example/ol/module/mobile/usercourse/addStudyRecordList.json";
        return getResultForHttpPost(url, list);
    }
}
