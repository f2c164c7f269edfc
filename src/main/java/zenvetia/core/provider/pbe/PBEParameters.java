/*
 * Holds a PBE salt and iteration count for the JCA AlgorithmParameters framework in two forms: a
 * PBEParameterSpec and an ASN.1 sequence of an octet-string salt followed by an integer count.
 * Each init path fills both forms: from a spec it builds the sequence, and from encoded bytes it
 * decodes the sequence and builds the spec. Encoding before any init fails on the null sequence.
 */
package zenvetia.core.provider.pbe;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import javax.crypto.spec.PBEParameterSpec;

public class PBEParameters extends AlgorithmParametersSpi {

	private PBEParameterSpec       paramSpec;
	// ASN.1 로 인코딩되는 salt, iteration count
	private PBEParameterSequence       sequence;

	@Override
	protected byte[] engineGetEncoded(){
		
	    return sequence.getEncoded();
	}
	
	@Override
	protected byte[] engineGetEncoded(String format){
		// The format is ignored, so every request gets the same ASN.1 encoding.
		return engineGetEncoded();
	}
	
	@Override
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpecClass){
    	return paramSpec;
	}
	
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec)
	                   throws InvalidParameterSpecException{
		if (!(paramSpec instanceof PBEParameterSpec)){
			throw new InvalidParameterSpecException("Not a PBE param spec");
		}
	    
	    this.paramSpec = (PBEParameterSpec)paramSpec;
	    this.sequence = new PBEParameterSequence(this.paramSpec.getSalt(),this.paramSpec.getIterationCount());
	}
	
	@Override
	protected void engineInit(byte[] params) throws IOException{
		// Any decoding problem, such as an element of the wrong type, is rethrown as an
		// IOException that carries only the original exception's text.
		try{
	        sequence = new PBEParameterSequence(params);
	        paramSpec = new PBEParameterSpec(PBEParameterSequence.getSalt(sequence),PBEParameterSequence.getIterationCount(sequence));
		}
		catch(Exception e){
			throw new IOException(e.toString());
		}
	}
	
	@Override
	protected void engineInit(byte[] params, String format) throws IOException{
		engineInit(params);
	}
	
	@Override
	protected String engineToString(){
		return "PBE Parameters";
	}
	
	protected class PBEParameterSequence extends Sequence{
		private byte[] salt;
		private int iterationCount;
		
		protected PBEParameterSequence(byte[] params){
			decode(params);
			this.salt = ((OctetString)children.elementAt(0)).getBytes();
			// intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE comes out
			// wrapped.
			this.iterationCount = ((zenvetia.core.crypto.asn1.Integer)children.elementAt(1)).getBigInteger().intValue();
		}
		
		protected PBEParameterSequence(byte[] salt,int iterationCount){
			this.salt = salt;
			// Children are added salt first, then count, the same order the decoding constructor
			// reads them in.
			addChild(new OctetString(salt));
			this.iterationCount = iterationCount;
			addChild(new zenvetia.core.crypto.asn1.Integer(iterationCount));
		}
		
		static byte[] getSalt(PBEParameterSequence sequence){
			return sequence.salt;
		}
		
		static int getIterationCount(PBEParameterSequence sequence){
			return sequence.iterationCount;
		}
	}
}
