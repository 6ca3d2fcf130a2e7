package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Policy Dictionary
 */
public class Policy implements Message {
	private final List<List<MatchCriteria>> accepted;
	private final List<MatchCriteria> disallowed;

	private Policy(Builder builder) {
		this.accepted = builder.accepted;
		this.disallowed = builder.disallowed;
	}

	/**
	 * Deserialize Policy from json formatted string
	 * 
	 * @param json
	 *            The json formatted string of Policy
	 * @exception IllegalArgumentException
	 *                If failed to fromJson or invalid Policy
	 * 
	 * @return The deserialized instance of Policy
	 */
	public static Policy fromJson(String json) {
		Policy instance;
		try {
			instance = GsonHelper.fromJson(json, Policy.class);
		} catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
			throw new IllegalArgumentException(e);
		}
		ArgumentChecks.checkNonNull("gson.fromJson() return NULL", instance != null);
		instance.validate();
		return instance;
	}

	/**
	 * Create new Builder for Policy
	 * 
	 * @return the Builder of Policy
	 */
	public static Builder newBuilder(List<List<MatchCriteria>> accepted) {
		return new Builder(accepted);
	}

	/**
	 * Honestly, this getter is safe returning of field accepted
	 * 
	 * @return the field 'accepted'
	 */
	public List<List<MatchCriteria>> getAcceptedGroups() {
		List<List<MatchCriteria>> results = new ArrayList<>();
		for (List<MatchCriteria> group : this.accepted) {
			results.add(ImmutableList.copyOf(group));
		}
		return ImmutableList.copyOf(results);
	}

	/**
	 * Honestly, this getter is safe returning of field disallowed
	 * 
	 * @return the field 'disallowed'
	 */
	public List<MatchCriteria> getDisallowedList() {
		return disallowed == null ? null : ImmutableList.copyOf(disallowed);
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("Policy{");
		result.append("accepted=").append(accepted);
		result.append(", disallowed=").append(disallowed);
		result.append('}');

		return result.toString();
	}

	/**
	 * This method validate ranges, patterns of values of all fields
	 */
	@Override
	public void validate() {
		ArgumentChecks.checkArgument("accepted is NULL", accepted != null);
		for (List<MatchCriteria> criteriaGroup : accepted) {
			ArgumentChecks.checkArgument("accepted has NULL criteria list", criteriaGroup != null);
			ArgumentChecks.checkArgument("accepted has EMPTY criteria list", !criteriaGroup.isEmpty());
			for (MatchCriteria elem : criteriaGroup) {
				ArgumentChecks.checkArgument("Criteria list of accepted has NULL criteria", elem != null);
				elem.validate();
			}
		}

		if (disallowed != null) {
			ArgumentChecks.checkArgument("disallowed is EMPTY", !disallowed.isEmpty());
			for (MatchCriteria elem : disallowed) {
				ArgumentChecks.checkArgument("disallowed has NULL criteria", elem != null);
				elem.validate();
			}
		}
	}

	/**
	 * Builder for Policy
	 */
	public static final class Builder implements Message.Builder {
		private List<List<MatchCriteria>> accepted;
		private List<MatchCriteria> disallowed;

		private Builder(List<List<MatchCriteria>> accepted) {
			if (accepted != null) {
				this.accepted = new ArrayList<List<MatchCriteria>>(accepted);
				for (int i = 0; i < accepted.size(); ++i) {
					if (accepted.get(i) != null) {
						this.accepted.set(i, new ArrayList<MatchCriteria>(accepted.get(i)));
					}
				}
			}
		}

		/**
		 * Build Policy instance with all values of this Builder
		 * 
		 * @return the Policy instance
		 */
		@Override
		public Policy build() {
			Policy instance = new Policy(this);
			instance.validate();
			return instance;
		}

		/**
		 * Set disallowed to field 'disallowed'
		 * 
		 * @param disallowed
		 *            The disallowed
		 * @return this Builder
		 */
		public Builder setDisallowedList(List<MatchCriteria> disallowed) {
			if (disallowed != null) {
				this.disallowed = new ArrayList<MatchCriteria>(disallowed);
			}
			return this;
		}
	}
}
