/*
 * A JRequest for multipart uploads with its own string and file maps; JHttpNet sends the string
 * map in the query string and each file as a body parameter.
 */
package com.britenor.mobile.activity.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JUploadRequest extends JRequest {
    /**
     * This map is separate from the superclass map that addCommParams fills during super(url).
     * getParams here returns only keys set through this class, so an upload does not send the
     * common parameters.
     */
    private Map<String, String> params;
    private Map<String, File>   fileParams;

    public JUploadRequest(String url){
        super(url);
        params = new HashMap<String, String>();
        fileParams = new HashMap<String, File>();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getParam(String key) {
        return params != null ? params.get(key) : null;
    }

    @Override
    public void setParams(Map<String, String> params) {
        if( this.params != null )
            this.params.putAll(params);
    }

    @Override
    public void setParam(String key, String param) {
        if( params != null )
            params.put(key, param);
    }

    @Override
    public void addAllParams(Map<String, String> params) {
        if( this.params != null )
            this.params.putAll(params);
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public File getFileParam(String key) {
        return fileParams != null ? fileParams.get(key) : null;
    }

    public void setFileParams(Map<String, File> params) {
        // Merges into the existing map like the string setters; a null argument makes putAll throw
        // NullPointerException.
        if( fileParams != null )
            fileParams.putAll(params);
    }

    public void setFileParam(String key, File param) {
        if( fileParams != null )
            fileParams.put(key, param);
    }

    public void addAllFileParams(Map<String, File> params) {
        if( fileParams != null )
            fileParams.putAll(params);
    }
}
