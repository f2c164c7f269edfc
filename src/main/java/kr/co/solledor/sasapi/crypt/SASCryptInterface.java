package kr.co.solledor.sasapi.crypt;

/** Encrypts a run's Output.Result before it is handed to the app (SASManager.setResultCrypt). */
public interface SASCryptInterface {
	String encrypt(String plain);
}
