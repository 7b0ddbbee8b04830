package com.lorsatro.android.core.model;

/**
 * Builder for creating {@link Action}s.
 * @see Action
 */
public final class ActionBuilder {
	/**
	 * Both stay null until set; build passes them on as they are.
	 */
	private ActionableEntity actionableEntity;
	private String name;

	/**
	 * Create an action instance with a builder pattern.
	 */
	public ActionBuilder() {

	}

	/**
	 * Returns the created action object.
	 * @return the action.
	 */
	public com.lorsatro.android.core.model.Action build() {
		// Only name and entity are set; every other field stays null, and a null timestamp or
		// player id is left out of the JSON.
		return new com.lorsatro.android.core.model.ActionImpl(null, this.name, null, null,
				this.actionableEntity, null, null);
	}

	/**
	 * Set the entity that represents this action.
	 * @see ActionableEntity
	 */
	public com.lorsatro.android.core.model.ActionBuilder setActionableEntity(
			ActionableEntity actionableEntity) {
		this.actionableEntity = actionableEntity;
		return this;
	}

	/**
	 * Set the action's name, for example, "like".
	 */
	public com.lorsatro.android.core.model.ActionBuilder setName(String name) {
		this.name = name;
		return this;
	}
}
