/*
 * A serializable class with no state and an empty public constructor.
 */
package telvavo.notation;

import java.io.Serializable;

public class FooImpl implements Serializable {

	public FooImpl() {

	}

}
