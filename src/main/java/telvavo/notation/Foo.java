/*
 * Prints a fixed line to standard output when bar is called.
 */
package telvavo.notation;

public class Foo {

	public void bar() {
		System.out.println("it works");
	}
}
