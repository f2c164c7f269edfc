/*
 * Prints the int 15, and prints a stack trace if any exception is thrown.
 */
package com.ellazo.ucpid.test;

public class BitWiseTest {
	public BitWiseTest() {
	}

	public static void main(String[] args) {
		try {
			int b = 15;
			
			System.out.println(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
