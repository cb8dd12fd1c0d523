/*
 * A named Principal whose equality ignores case.
 */
package com.zalletia.apollo.certificate;

import java.security.Principal;

public class ZalleTiaPrincipal implements Principal {
	private String name;

	public String getName() {
		return name;
	}

	public ZalleTiaPrincipal(String name) {
		this.name = name;
	}

	/**
	 * 判断两个Principal是否代表了同一用户
	 */
	public boolean equals(Object another) {
		if (another instanceof ZalleTiaPrincipal) {
			return name.equalsIgnoreCase(((ZalleTiaPrincipal) another).name);
		} else {
			return false;
		}
	}

	/**
	 * 返回此对象的哈希码
	 */
	public int hashCode() {
		// Upper-casing the name keeps the hash equal for names that equals treats as the same,
		// such as "Admin" and "ADMIN".
		return name.toUpperCase().hashCode();
	}
}
