package com.ellazo.zenvetia.asn1.pkcs;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGRandom;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.provider.pbe.PBEKey;

/**
 * <small>
 * 
 * 내용 : PKCS#8 PrivateKeyInfo 구조를 표현한다.
 */
public class PrivateKeyInfo extends Sequence
{

	/**
	 * 변수
	 */
	private int version=0;
	private AlgorithmId privAlgo;
	private byte[] encodedKey;
	private byte[] privAttribute=null;
	private byte[] ran = null;

	/**
	 * 내용 : PrivateKeyInfo 클래스를 생성한다.
	 * 
	 * @param privalgo : AlgorithmId : 개인키 알고리즘 정보
	 * @param encode : key : byte : key 값
	 */
	public PrivateKeyInfo(AlgorithmId privalgo, byte[] encode) {
		super.addComponent(new com.ellazo.zenvetia.asn1.Integer(this.version));
		this.privAlgo = privalgo;
		super.addComponent(privalgo);
		this.encodedKey = encode;
		super.addComponent(new OctetString(encode));
	}

	/**
	 * 
	 * @param privalgo : AlgorithmId : 개인키 알고리즘 정보
	 * @param encode : key : byte : key 값
	 * @param random : byte[] : 개인키 속성에 넣을 난수값
	 */
	public PrivateKeyInfo(AlgorithmId privalgo, byte[] encode, byte[] random) {
	    super.addComponent(new com.ellazo.zenvetia.asn1.Integer(this.version));
	    this.privAlgo = privalgo;
	    super.addComponent(privalgo);
	    this.encodedKey = encode;
	    super.addComponent(new OctetString(encode));
	    
	    ran = random;
	    BitString bs = new BitString(ran);
	    SetOf set = new SetOf();
	    set.addComponent(bs);

	    Sequence seq = new Sequence();
	    seq.addComponent(new Oid("1.2.410.200004.10.1.1.3"));
	    seq.addComponent(set);

	    Explicit seq0 = new Explicit((byte) 0x80, 0);
	    seq0.addComponent(seq);
	    
	    super.addComponent(seq0);

	}

	/**
	 * 내용 : 인코딩된 값으로 PrivateKeyInfo 클래스를 생성한다.
	 * 
	 * @param encoded : byte[] : 인코딩된 PrivateKeyInfo
	 */
	public PrivateKeyInfo(byte[] encoded) throws Asn1Exception {
		super.doDecode(encoded);
		int cnt = super.components.size();
		
		privAlgo = new AlgorithmId((Asn1) (super.components.elementAt(1)));
		encodedKey = ((OctetString) (super.components.elementAt(2))).getBytes();
		
		if(cnt > 3) {
			Explicit explicit = (Explicit)super.components.elementAt(3);
			Sequence seq;
			Oid oid;
			for(int i=0; i < explicit.getComponents().size(); i++) {
				seq = (Sequence)explicit.getComponents().elementAt(i);
				oid = (Oid)seq.getComponents().elementAt(0);
				if(oid.getOid().equals("1.2.410.200004.10.1.1.3")) {
					ran = ((BitString)((SetOf)seq.getComponents().elementAt(1)).getComponents().elementAt(0)).getBytes();		
					break;
				}
			}
		}
	}

	/**
	 * 내용 : 패스워드로 PrivateKeyInfo 를 암호화한다.
	 * 
	 * @param password : String : 패스워드값
	 * @return encoded : byte[] : 인코딩된 EncryptedPrivateKeyInfo, 실패 시 null
	 */
	public byte[] encrypt(String password) {
		byte[] encoded = null;

		try {
			byte[] temp = SGRandom.generateRandom(20);
			byte[] realsalt = new byte[8];
			System.arraycopy(temp, 0, realsalt, 0, 8);
			PBEParameterSpec paramspec = new PBEParameterSpec(realsalt, 1024);
			AlgorithmParameters algo = AlgorithmParameters.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
			algo.init(paramspec);
			PBEKey passwordkey = new PBEKey(password.getBytes());
			Cipher cp = Cipher.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
			cp.init(Cipher.ENCRYPT_MODE, passwordkey, paramspec);
			encoded = cp.doFinal(encode());
			EncryptedPrivateKeyInfo temp1 = new EncryptedPrivateKeyInfo(new AlgorithmId("1.2.410.200004.1.4", algo),
					encoded);

			encoded = temp1.encode();
		} catch (Exception e) {
			e.printStackTrace();
			encoded = null;
		}
		return encoded;
	}

	/**
	 * @return privAlgo : AlgorithmId : 개인키 알고리즘 정보
	 */
	public AlgorithmId getAlgorithmId() {
		return privAlgo;
	}

	/**
	 * @return encodedKey : byte[] : 인코딩된 개인키 값
	 */
	public byte[] getEncodedKey() {
		return encodedKey;
	}

	public byte[] getRandom() {
		return ran;
	}
}
