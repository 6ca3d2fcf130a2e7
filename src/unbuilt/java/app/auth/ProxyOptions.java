package app.auth;

import android.os.Bundle;

import d6.Api;

import java.util.Arrays;

public final class ProxyOptions implements Api.ApiOptions {
	static {
		new Bundle();
	}

	// instances carry no state, so any two are equal
	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof ProxyOptions))
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[] { null });
	}
}
