/*
 * Holds four values that are read and replaced together: a public key, its algorithm name, its
 * algorithm parameters and an issuer X500Name. The no-argument constructor leaves all four null,
 * while the four-argument one sets them in one step. Each value has a setter for later updates,
 * and nothing checks that the values agree with each other.
 */
package zenvetia.core.crypto.x509.valid;

import java.security.AlgorithmParameters;
import java.security.PublicKey;

import zenvetia.core.crypto.x509.X500Name;

public class TempVariable

{

  private String workingPublicKeyAlgorithm;
  
  private PublicKey workingPublicKey;
  
  private AlgorithmParameters workingPublicKeyParameters;
  
  private X500Name workingIssuerName; 
  
  
  public TempVariable()
  {
  }


  /**
   * Stores the given references as passed, with no checks, so null is accepted for any of them.
   */
  public TempVariable(String workingPublicKeyAlgorithm,
                      PublicKey workingPublicKey,
                      AlgorithmParameters workingPublicKeyParameters,
                      X500Name workingIssuerName)                      
  {
    this.workingPublicKeyAlgorithm  = workingPublicKeyAlgorithm;
    this.workingPublicKey           = workingPublicKey;
    this.workingPublicKeyParameters = workingPublicKeyParameters;
    this.workingIssuerName          = workingIssuerName;    
  }


  public X500Name getWorkingIssuerName()
  {
    return workingIssuerName;
  }

  public PublicKey getWorkingPublicKey()
  {
    return workingPublicKey;
  }

  public String getWorkingPublicKeyAlgorithm()
  {
    return workingPublicKeyAlgorithm;
  }

  public void setWorkingIssuerName(X500Name workingIssuerName)
  {
    this.workingIssuerName = workingIssuerName;
  }

  public void setWorkingPublicKey(PublicKey workingPublicKey)
  {
    this.workingPublicKey = workingPublicKey;
  }

  public void setWorkingPublicKeyAlgorithm(String workingPublicKeyAlgorithm)
  {
    this.workingPublicKeyAlgorithm = workingPublicKeyAlgorithm;
  }

  public AlgorithmParameters setWorkingPublicKeyParameters()
  {
    return workingPublicKeyParameters;
  }

  public void setWorkingPublicKeyParameters(AlgorithmParameters workingPublicKeyParameters)
  {
    this.workingPublicKeyParameters = workingPublicKeyParameters;
  }

  

}
