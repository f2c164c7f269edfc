/*
 * Holds one mutable set of working values: a public key algorithm name, a public key, its
 * algorithm parameters and an issuer name. Values come in through the four-argument constructor or
 * the setters and go out through the getters, with no checks.
 */
package com.ellazo.zenvetia.asn1.x509.valid;

import com.ellazo.zenvetia.asn1.x509.SGX500Name;

import java.security.AlgorithmParameters;
import java.security.PublicKey;

public class TempVariable
{
	private String             workingPubKeyAlgorithm;
	private PublicKey          workingPublicKey;
	private AlgorithmParameters   workingPublicKeyParameters;
	private SGX500Name             workingIssuerName;

/**
 * 생성자
*/
   public TempVariable ()
   {}

   /**
    * Stores each argument reference as given. Nulls are accepted, and the no-argument constructor
    * leaves all four fields null.
    */
   public TempVariable ( String workingPubKeyAlgorithm,
	                       PublicKey  workingPublicKey,
	                       AlgorithmParameters  workingPublicKeyParameters,
	                       SGX500Name  workingIssuerName )
   {
      this.workingPubKeyAlgorithm    = workingPubKeyAlgorithm;
      this.workingPublicKey          = workingPublicKey;
      this.workingPublicKeyParameters = workingPublicKeyParameters;
      this.workingIssuerName         = workingIssuerName;
   }

   public SGX500Name getWorkingIssuerName()
   {
      return workingIssuerName;
   }

   public PublicKey getWorkingPublicKey()
   {
      return workingPublicKey;
   }

   public String getWorkingPublicKeyAlgorithm()
   {
      return workingPubKeyAlgorithm;
   }

   public void setWorkingIssuerName(SGX500Name workingIssuerName)
   {
     this.workingIssuerName = workingIssuerName;
   }

   public void setWorkingPublicKey(PublicKey workingPublicKey)
   {
      this.workingPublicKey = workingPublicKey;
   }

   public void setWorkingPublicKeyAlgorithm(String workingPubKeyAlgorithm)
   {
      this.workingPubKeyAlgorithm = workingPubKeyAlgorithm;
   }

   /**
    * This no-argument overload only returns the stored parameters. The one-argument overload below
    * is the one that replaces them.
    */
   public AlgorithmParameters setWorkingPublicKeyParameters()
   {
        return workingPublicKeyParameters;
   }

   public void setWorkingPublicKeyParameters(AlgorithmParameters wwp)
   {
      this.workingPublicKeyParameters = wwp;
   }
}
