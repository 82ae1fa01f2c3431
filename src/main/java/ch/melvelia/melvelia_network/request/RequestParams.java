/*
 * Describes one request: base URL plus action and action key, HTTP method, headers, a list of
 * query-parameter maps and an optional context object. The derived identifier joins the full URL,
 * method, context JSON and an optional extra string, and RequestFactory uses it to decide which
 * requests share a holder. Every constructor starts with one empty parameter map and JSON content
 * headers. Subclasses may add default query parameters by overriding initDefaultUrlParams, which
 * init calls only when useDefaultParams is true.
 */
package ch.melvelia.melvelia_network.request;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestParams<CX> {

    public RequestParams (String url, int method, String action) {
        init(url, method, action, null, true);
    }

    public RequestParams (String url, int method, String action, String actionKey, boolean useDefaultParams) {
        init(url, method, action, actionKey, useDefaultParams);
    }

    public RequestParams (String url, int method, String action, boolean useDefaultParams) {
        init(url, method, action, null, useDefaultParams);
    }

    private void init (String url, int method, String action, String actionKey, boolean useDefaultParams) {
        this.action = action;
        this.actionKey = actionKey;
        this.method = method;
        this.url = url;
        this.urlParamList = new ArrayList<Map<String, String>>();
        // Index 0 is the map that getUrlParamsDefault returns.
        this.urlParamList.add(new HashMap<String, String>());
        initDefaultHeaders();
        if (useDefaultParams) {
            initDefaultUrlParams();
        }
    }

    public void initDefaultHeaders () {
        // Each call replaces the header map wholesale, dropping any headers added before.
        headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json; charset=utf-8");
    }


    public void initDefaultUrlParams() {}

    private String url, actionKey, action;
    private int method = 0;
    private Map<String, String> headers;
    private ArrayList<Map<String,String>> urlParamList;
    private String hiddenIdentifier;
    private String additionalIdentification = null;
    private CX contextObject;
    private String contextString;

    public void setAdditionalIdentification(String additionalIdentification) {
        this.additionalIdentification = additionalIdentification;
    }

    public String getParameterIdentifier () {
        // Example: url "base/", action "items", no query, method 1 and no context give
        // "base/items1null", because a null string concatenates as null.
        String identifier = getFullUrlWithParams()+getMethod()+getContextJSONString();
        if (additionalIdentification != null) {
            identifier = identifier + additionalIdentification;
        }
        return identifier;
    }

    public String getFullUrlWithParams () {
        String url = getUrl();
        // Action and action key are appended directly, with no separator added.
        if (getAction() != null) {
            url += getAction();
        }
        if (getActionKey() != null) {
            url += getActionKey();
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Entries from every map are appended in list order and URL-encoded by the builder; a key
        // present in two maps appears twice.
        for (Map<String, String> paramsMap : urlParamList) {
            for (String key : paramsMap.keySet()) {
                builder.appendQueryParameter(key, paramsMap.get(key));
            }
        }
        return builder.toString();
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getMethod() {
        return method;
    }
    public void setMethod(int method) {
        this.method = method;
    }
    public String getActionKey() {
        return actionKey;
    }
    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {this.action = action;}
    public Map<String, String> getHeaders() {
        return headers;
    }
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
    public Map<String, String> getUrlParamsDefault() {
        return urlParamList.get(0);
    }
    public ArrayList<Map<String, String>> getUrlParamsList() {
        return urlParamList;
    }
    public CX getContextObject() {
        return contextObject;
    }
    public void setContextObject(RequestParameterContextParser<CX> contextObject) {
        // The JSON is taken before unbinding, and a null parser throws here.
        this.contextString = contextObject.toJson();
        this.contextObject = contextObject.unbindObject();
    }
    public String getContextJSONString () {
        return contextString;
    }
    public String getHiddenIdentifier() {
        return hiddenIdentifier;
    }
    public void setHiddenIdentifier(String hiddenIdentifier) {
        this.hiddenIdentifier = hiddenIdentifier;
    }
}
