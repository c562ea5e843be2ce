/*
 * Represents a chat address made of a token and a resource joined by '/'. It parses from that text
 * form and formats back to it, compares equal on both parts, and serializes as two UTF strings
 * through Externalizable. toString builds the text on its first call and reuses it afterwards.
 */
package com.britenor.mobile.server.chat.protocol;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CID implements Externalizable {
    private String token;
    private String resource;

    /**
     * Filled by the first toString call.
     */
    private String cachedCIDString;

    public static final char SEPARATOR = '/';

    /**
     * Externalizable deserialization needs a public no-argument constructor; readExternal then
     * fills the fields.
     */
    public CID() {
    }

    public CID(String token) {
        this.token = token;
    }

    public CID(String token, String resource) {
        this.token = token;
        this.resource = resource;
    }

    /**
     * Splits at the last separator, so "a/b/c" gives token "a/b" and resource "c", and "abc/"
     * gives token "abc" with an empty resource. Null input throws NullPointerException.
     */
    public static CID parserCID(String cid) {
        if (cid == null) {
            throw new NullPointerException("CID不能为空");
        }

        String token;
        String resource;

        try {
            int separtorIndex = cid.lastIndexOf(SEPARATOR);
            if (separtorIndex == -1) {
                // Thrown inside the try, so the catch below wraps it again with the offending
                // text.
                throw new IllegalStateException("CID的格式为：token/resource");
            }

            token = cid.substring(0, separtorIndex);
            resource = cid.substring(separtorIndex + 1, cid.length());
        } catch (Throwable e) {
            throw new IllegalStateException("CID解析出现问题：" + cid, e);
        }

        return new CID(token, resource);
    }

    public String getToken() {
        return token;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public String toString() {
        if (cachedCIDString == null) {
            // String concatenation turns a null resource into the text "null", so new CID("u")
            // prints as "u/null".
            cachedCIDString = token + SEPARATOR + resource;
        }
        return cachedCIDString;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Resource and token are mixed in the same way equals compares them, so equal CIDs hash
        // alike.
        result = prime * result + ((resource == null) ? 0 : resource.hashCode());
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain CID.
        if (getClass() != obj.getClass())
            return false;
        CID other = (CID) obj;
        if (resource == null) {
            if (other.resource != null)
                return false;
        } else if (!resource.equals(other.resource))
            return false;
        if (token == null) {
            if (other.token != null)
                return false;
        } else if (!token.equals(other.token))
            return false;
        return true;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(token);
        // writeUTF cannot take null, so a null resource is written as an empty string and read
        // back as one; token must be non-null.
        out.writeUTF(resource == null ? "" : resource);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        token = in.readUTF();
        resource = in.readUTF();
    }

}
