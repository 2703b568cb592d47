package com.ralbetec.jalnoren.starwars;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission name is scoped by the application ID prefix.
		 */
		public static final String C2D_MESSAGE = "com.ralbetec.jalnoren.starwars.permission.C2D_MESSAGE";
	}
}
