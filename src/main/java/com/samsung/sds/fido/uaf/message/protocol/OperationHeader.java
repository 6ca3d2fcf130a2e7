package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Range;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation Header Data Structure
 */
public class OperationHeader implements Message {
	private final Version upv;
	private final String op;
	private final String appID;
	private final String serverData;
	private final List<Extension> exts;

	public OperationHeader(Builder builder) {
		this.upv = builder.upv;
		this.op = builder.op;
		this.appID = builder.appID;
		this.serverData = builder.serverData;
		this.exts = builder.exts;
	}

	/**
	 * Deserialize OperationHeader from json formatted string
	 * 
	 * @param json
	 *            The json formatted string of OperationHeader
	 * @exception IllegalArgumentException
	 *                If failed to fromJson or invalid OperationHeader
	 * 
	 * @return The deserialized instance of OperationHeader
	 */
	public static OperationHeader fromJson(String json) {
		OperationHeader instance;
		try {
			instance = GsonHelper.fromJson(json, OperationHeader.class);
		} catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
			throw new IllegalArgumentException(e);
		}
		ArgumentChecks.checkNonNull("gson.fromJson() return NULL", instance != null);
		instance.validate();
		return instance;
	}

	/**
	 * Create new Builder for OperationHeader
	 * 
	 * @return the Builder of OperationHeader
	 */
	public static Builder newBuilder(Version upv, String op) {
		return new Builder(upv, op);
	}

	/**
	 * Honestly, this getter is safe returning of field appID
	 * 
	 * @return the field 'appID'
	 */
	public String getAppId() {
		return appID;
	}

	/**
	 * Honestly, this getter is safe returning of field exts
	 * 
	 * @return the field 'exts'
	 */
	public List<Extension> getExtensionList() {
		return exts == null ? null : ImmutableList.copyOf(exts);
	}

	/**
	 * Honestly, this getter is safe returning of field op
	 * 
	 * @return the field 'op'
	 */
	public String getOp() {
		return op;
	}

	/**
	 * Honestly, this getter is safe returning of field serverData
	 * 
	 * @return the field 'serverData'
	 */
	public String getServerData() {
		return serverData;
	}

	/**
	 * Honestly, this getter is safe returning of field upv
	 * 
	 * @return the field 'upv'
	 */
	public Version getUpv() {
		return upv;
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("OperationHeader{");
		result.append("upv=").append(upv);
		result.append(", op='").append(op).append('\'');
		result.append(", appID='").append(appID).append('\'');
		result.append(", serverData='").append(serverData).append('\'');
		result.append(", exts=").append(exts);
		result.append('}');

		return result.toString();
	}

	/**
	 * This method validate ranges, patterns of values of all fields
	 */
	@Override
	public void validate() {
		ArgumentChecks.checkArgument("upv is NULL", upv != null);
		upv.validate();

		ArgumentChecks.checkArgument("op is NULL", op != null);
		ArgumentChecks.checkArgument("op isn't supported", Operation.contains(op));

		if (appID != null) {
			// an empty appID is allowed
			ArgumentChecks.checkArgumentFormat(Range.closed(0, 512).contains(appID.length()),
					"Length of appID is invalid(cur:%d, max:512)", appID.length());
		}

		if (serverData != null) {
			ArgumentChecks.checkArgumentFormat(Range.closed(1, 1536).contains(serverData.length()),
					"Length of serverData is invalid(cur:%d, max:1536)", serverData.length());
		}

		if (exts != null) {
			ArgumentChecks.checkArgument("exts is EMPTY", !exts.isEmpty());
			for (Extension elem : exts) {
				ArgumentChecks.checkArgument("exts has NULL", elem != null);
				elem.validate();
			}
		}
	}

	/**
	 * Builder for OperationHeader
	 */
	public static final class Builder implements Message.Builder {
		private final Version upv;
		private final String op;
		private String appID;
		private String serverData;
		private List<Extension> exts;

		private Builder(Version upv, String op) {
			this.upv = upv;
			this.op = op;
		}

		/**
		 * Build OperationHeader instance with all values of this Builder
		 * 
		 * @return the OperationHeader instance
		 */
		@Override
		public OperationHeader build() {
			OperationHeader instance = new OperationHeader(this);
			instance.validate();
			return instance;
		}

		/**
		 * Set appID to field 'appID'
		 * 
		 * @param appID
		 *            The appID
		 * @return this Builder
		 */
		public Builder setAppId(String appID) {
			this.appID = appID;
			return this;
		}

		/**
		 * Set exts to field 'exts'
		 * 
		 * @param exts
		 *            The exts
		 * @return this Builder
		 */
		public Builder setExtensionList(List<Extension> exts) {
			if (exts != null) {
				this.exts = new ArrayList<Extension>(exts);
			}
			return this;
		}

		/**
		 * Set serverData to field 'serverData'
		 * 
		 * @param serverData
		 *            The serverData
		 * @return this Builder
		 */
		public Builder setServerData(String serverData) {
			this.serverData = serverData;
			return this;
		}
	}
}
