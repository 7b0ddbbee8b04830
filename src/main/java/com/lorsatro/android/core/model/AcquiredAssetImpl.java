package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A user's acquired asset.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class AcquiredAssetImpl implements AcquiredAsset {
	/**
	 * the asset id
	 */
	private final String id;
	/**
	 * the asset amount
	 */
	private final int amount;
	/**
	 * the asset acquired last time
	 */
	private final Date lastAcquired;

	/**
	 * Create acquired asset.
	 * @param id the asset id.
	 * @param amount the amount held.
	 * @param lastAcquired the last acquire date for this asset
	 */
	@JsonCreator
	public AcquiredAssetImpl(@JsonProperty("id") String id,
							 @JsonProperty("amount") int amount,
							 @JsonProperty("last") Date lastAcquired) {
		// The date is read from the JSON key "last", so renaming the field does not change the
		// mapping.
		this.id = id;
		this.amount = amount;
		this.lastAcquired = lastAcquired;
	}

	@SuppressWarnings({
			"RedundantIfStatement",
			"SimplifiableIfStatement"
							})
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Classes must match exactly; since the class is final, this agrees with an instanceof
		// check.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		com.lorsatro.android.core.model.AcquiredAssetImpl that = (com.lorsatro.android.core.model.AcquiredAssetImpl) o;

		// All three fields take part, and a null id or date equals only null.
		if (amount != that.amount) {
			return false;
		}
		if (id != null ? !id.equals(that.id) : that.id != null) {
			return false;
		}
		return lastAcquired != null ? lastAcquired.equals(that.lastAcquired) : that
				.lastAcquired == null;

	}

	/**
	 * Get the asset quantity.
	 * @return the quantity.
	 */
	@Override
	public int getAmount() {
		return amount;
	}

	/**
	 * Get the asset ID.
	 * @return the ID.
	 */
	@Override
	public String getID() {
		return id;
	}

	/**
	 * Get the last acquire date.
	 * @return the date.
	 */
	@Override
	public Date getLastAcquired() {
		return lastAcquired;
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal assets always hash alike.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + amount;
		result = 31 * result + (lastAcquired != null ? lastAcquired.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Lists every field, so two equal assets print the same text.
		return "AcquiredAssetImpl{" +
				"id='" + id + '\'' +
				", amount=" + amount +
				", lastAcquired=" + lastAcquired +
				'}';
	}
}
