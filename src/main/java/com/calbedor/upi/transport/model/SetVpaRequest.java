/*
 * A BaseRequest carrying a list of SetVpa entries. The setter stores the list it is given without
 * copying it.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class SetVpaRequest extends BaseRequest {
	List<SetVpa> setVpas;

	public List<SetVpa> getSetVpas() {
		return setVpas;
	}

	public void setSetVpas(List<SetVpa> setVpas) {
		this.setVpas = setVpas;
	}

}
