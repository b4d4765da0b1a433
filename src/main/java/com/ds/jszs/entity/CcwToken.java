/*
 * Carries one token string, which getToken returns unchanged.
 */
package com.ds.jszs.entity;

public class CcwToken {

    private String token;


    public String getToken(){
        return token;
    }
}
