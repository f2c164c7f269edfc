package com.ellazo.ucpid.test;

public class OppTest {
	
	public OppTest() {
	}
}
