/*
 * Stand-in for ActiveAndroid's Model (an outside ORM library that no registry serves). The app's
 * beans only extend it and carry its annotations; nothing saves or loads them through it.
 */
package com.external.activeandroid;

public abstract class Model {
	public Model() {
	}
}
