// Stand-in for the server's CustomerInfoUtil: customers come from product.conf.
package com.me.devicemanagement.framework.server.customer;

import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoUtil {

	private static CustomerInfoUtil instance = null;

	public static CustomerInfoUtil getInstance() {
		if (instance == null) {
			instance = new CustomerInfoUtil();
		}
		return instance;
	}

	public static boolean isSAS() {
		return Boolean.parseBoolean(SyMUtil.getProductProperty("isSAS"));
	}

	public List<Long> getCustomers() {
		List<Long> customers = new ArrayList<>();
		String customerIds = SyMUtil.getProductProperty("customers");
		if (customerIds != null) {
			for (String customerId : customerIds.split(",")) {
				customers.add(Long.valueOf(customerId.trim()));
			}
		}
		return customers;
	}

	public List<Long> getCustomerIdList() {
		return getCustomers();
	}

	public Long getCustomerId() {
		List<Long> customers = getCustomers();
		return customers.isEmpty() ? null : customers.get(0);
	}
}
