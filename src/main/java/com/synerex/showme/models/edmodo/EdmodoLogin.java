/*
 * Groups three parts of a login response: a message object, a result object and a String return
 * code. All three are set by the constructor and each can be replaced by its own setter; nothing
 * here checks or interprets the return code.
 */
package com.synerex.showme.models.edmodo;

import com.synerex.showme.models.google.GoogleLoginMessage;

public class EdmodoLogin {
	GoogleLoginMessage message;

	EdmodoLoginResult result;

	String returncode;

	public EdmodoLogin(GoogleLoginMessage message, EdmodoLoginResult result,
					   String returncode) {
		this.message = message;
		this.result = result;
		this.returncode = returncode;
	}

	public GoogleLoginMessage getMessage() {
		return message;
	}

	public void setMessage(GoogleLoginMessage message) {
		this.message = message;
	}

	public EdmodoLoginResult getResult() {
		return result;
	}

	public void setResult(EdmodoLoginResult result) {
		this.result = result;
	}

	public String getReturncode() {
		return returncode;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

}
