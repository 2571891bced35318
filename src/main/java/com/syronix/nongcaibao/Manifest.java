/*
 * Holds the push-service permission name string for this package.
 */
package com.syronix.nongcaibao;

public final class Manifest 
{
    public static final class permission 
    {
       
        public static final String nongcaibao = "getui.permission.GetuiService.com.syronix.nongcaibao";
    }
}
