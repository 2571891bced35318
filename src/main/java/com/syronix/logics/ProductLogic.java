/*
 * Returns the provider's product list for pid and keyword, both passed unchecked, from a new
 * ProductProvider.
 */
package com.syronix.logics;

import com.syronix.dao.ProductProvider;
import com.syronix.models.Product;

import java.util.List;

public class ProductLogic {
	public List<Product> getProductList(String pid, String keyword) throws Exception {
		ProductProvider productProvider = new ProductProvider();
		return productProvider.getProductList(pid, keyword);
	}
}
