/*
 * Requests the products under a parent id that match a search text, and parses the checked JSON
 * reply into a fresh list on every call.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Product;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class ProductProvider extends BaseProvider{

    public List<Product> getProductList(String pid,String search) throws Exception{
        // pid is appended unencoded, and a null pid becomes the text null; search is URL-encoded
        // and must not be null.
        String result = getStringFromUrl("service/getProductList.json?pid="+pid+"&search="+URLEncoder.encode(search,"UTF-8")
                ,null,"java");
        JSONHelper helper = new JSONHelper();
        Product[] mArray = helper.parseArray(handlerError(result),Product.class);
        return Arrays.asList(mArray);
    }
}
