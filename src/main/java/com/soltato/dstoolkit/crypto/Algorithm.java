package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.util.Hashtable;

/**
 * <p>암호 알고리즘의 클래스 정의</p>
 */
public class Algorithm{
	/**
	 * Cipher Algorithm - RSA
	 */
	private static final int ALG_RSA		= 0x001;
	
	/**
	 * Cipher Algorithm - RSAV20
	 */
	private static final int ALG_RSAV20		= 0x002;
	
	/**
	 * Cipher Algorithm - ARIA-CBC
	 */
	private static final int ALG_ARIA_CBC	= 0x081;
	
	/**
	 * Cipher Algorithm - ARIA-192BIT-CBC 
	 */
	private static final int ALG_ARIA_192BIT_CBC	= 0x083;
	
	/**
	 * Cipher Algorithm - ARIA-256BIT-CBC
	 */
	private static final int ALG_ARIA_256BIT_CBC	= 0x085;
	
	/**
	 * Cipher Algorithm - 3DES-CBC
	 */
	private static final int ALG_3DES_CBC	= 0x021;
	
	/**
	 * Key Pair Algorithm - KCDSA 
	 */
	private static final int ALG_KCDSA		= 0x003;
	
	/**
	 * Cipher Algorithm - SEED-CBC
	 */
	private static final int ALG_SEED_CBC	= 0x011;
	
	/**
	 * Cipher Algorithm - AES-CBC
	 */
	private static final int ALG_AES_CBC	= 0x102;
	
	/**
	 * Cipher Algorithm - AES-192BIT_CBC
	 */
	private static final int ALG_AES_192BIT_CBC	= 0x104;
	
	/**
	 * Cipher Algorithm - AES-256BIT_CBC
	 */
	private static final int ALG_AES_256BIT_CBC	= 0x106;
	
	/**
	 * Key Pair Algorithm - ECC
	 */
	private static final int ALG_ECC		= 0x004;
	
	/**
	 * Cipher Algorithm - SEED
	 */
	private static final int ALG_SEED		= 0x010;
	
	/**
	 * Cipher Algorithm - ARIA 
	 */
	private static final int ALG_ARIA		= 0x080;
	
	/**
	 * Cipher Algorithm - ARIA 192BIT 
	 */
	private static final int ALG_ARIA_192BIT		= 0x082;
	
	/**
	 * Cipher Algorithm - ARIA 256BIT
	 */
	private static final int ALG_ARIA_256BIT		= 0x084;
	
	/**
	 * Cipher Algorithm - 3DES
	 */
	private static final int ALG_3DES		= 0x020;
	
	/**
	 * Cipher Algorithm - AES
	 */
	private static final int ALG_AES		= 0x101;
	
	/**
	 * Cipher Algorithm - AES 192BIT
	 */
	private static final int ALG_AES_192BIT		= 0x103;
	
	/**
	 * Cipher Algorithm - AES 256BIT
	 */
	private static final int ALG_AES_256BIT		= 0x105;
	
	/**
	 * Hash Algorithm - SHA1
	 */
	private static final int ALG_SHA1		= 0x100;
	
	/**
	 * Hash Algorithm - MD5
	 */
	private static final int ALG_MD5		= 0x200;
	
	/**
	 * Hash Algorithm - SHA256
	 */
	private static final int ALG_SHA256		= 0x400;
	
	/**
	 * Mac Algorithm - SHA1-HMAC
	 */
	private static final int ALG_SHA1_HMAC	= 0x1000;
	
	/**
	 * Mac Algorithm - SHA256-HMAC
	 */
	private static final int ALG_SHA256_HMAC	= 0x4000;
	
	/**
	 * 해시테이블 초기화
	 */
	private static Hashtable<String, Integer> cipherAlg = new Hashtable<String, Integer>();
	
	/**
	 * 해시테이블 초기화
	 */
	private static Hashtable<String, Integer> keyPairAlg = new Hashtable<String, Integer>();
	
	/**
	 * 해시테이블 초기화
	 */
	private static Hashtable<String, Integer> secretKeyAlg = new Hashtable<String, Integer>();
	
	/**
	 * 해시테이블 초기화
	 */
	private static Hashtable<String, Integer> hashAlg = new Hashtable<String, Integer>();
	
	/**
	 * 해시테이블 초기화
	 */
	private static Hashtable<String, Integer> macAlg = new Hashtable<String, Integer>();

	static{
		cipherAlg.put("RSA", new Integer(ALG_RSA));
		cipherAlg.put("RSAV20", new Integer(ALG_RSAV20));
		cipherAlg.put("SEED/CBC", new Integer(ALG_SEED_CBC));
		cipherAlg.put("3DES/CBC", new Integer(ALG_3DES_CBC));
		cipherAlg.put("ARIA/CBC", new Integer(ALG_ARIA_CBC));
		cipherAlg.put("ARIA128/CBC", new Integer(ALG_ARIA_CBC));
		cipherAlg.put("ARIA192/CBC", new Integer(ALG_ARIA_192BIT_CBC));
		cipherAlg.put("ARIA256/CBC", new Integer(ALG_ARIA_256BIT_CBC));
		cipherAlg.put("AES/CBC", new Integer(ALG_AES_CBC));
		cipherAlg.put("AES128/CBC", new Integer(ALG_AES_CBC));
		cipherAlg.put("AES192/CBC", new Integer(ALG_AES_192BIT_CBC));
		cipherAlg.put("AES256/CBC", new Integer(ALG_AES_256BIT_CBC));
		
		keyPairAlg.put("RSA", new Integer(ALG_RSA));
		keyPairAlg.put("ECC", new Integer(ALG_ECC));
		keyPairAlg.put("KCDSA", new Integer(ALG_KCDSA));
		
		secretKeyAlg.put("SEED", new Integer(ALG_SEED));
		secretKeyAlg.put("3DES", new Integer(ALG_3DES));
		secretKeyAlg.put("ARIA", new Integer(ALG_ARIA));
		secretKeyAlg.put("ARIA128", new Integer(ALG_ARIA));
		secretKeyAlg.put("ARIA192", new Integer(ALG_ARIA_192BIT));
		secretKeyAlg.put("ARIA256", new Integer(ALG_ARIA_256BIT));
		secretKeyAlg.put("AES", new Integer(ALG_AES));
		secretKeyAlg.put("AES128", new Integer(ALG_AES));
		secretKeyAlg.put("AES192", new Integer(ALG_AES_192BIT));
		secretKeyAlg.put("AES256", new Integer(ALG_AES_256BIT));
		
		hashAlg.put("SHA1", new Integer(ALG_SHA1));
		hashAlg.put("MD5", new Integer(ALG_MD5));
        hashAlg.put("SHA256", new Integer(ALG_SHA256));
		
		macAlg.put("SHA1HMAC", new Integer(ALG_SHA1_HMAC));
        macAlg.put("SHA256HMAC", new Integer(ALG_SHA256_HMAC));
	}
	
	/**
	 * <p>주어진 스트링의 알고리즘의 정수값을 리턴한다.</p>
	 * @param algo 작업하고자 하는 암호 알고리즘
	 * @return 입력된 스트링의 알고리즘 정수값
	 * @throws DSToolkitException
	 * @see com.soltato.dstoolkit.crypto.Cipher Cipher
	 */
	public static final int getCipherAlg(String algo) throws DSToolkitException{
	    if(null == algo || 0 == algo.length())
	        throw new DSToolkitException("The algo is empty. You must input a value for it.");
	        
		Integer a = (Integer)cipherAlg.get(algo.toUpperCase());
		
		if(null == a)
			throw new DSToolkitException("Unknown ciher algorithm (" + algo + ").");
		else
			return a.intValue();
	}
	
	/**
	 * <p>주어진 스트링의 알고리즘의 정수값을 리턴한다.</p>
	 * @param algo 작업하고자 하는 암호 알고리즘
	 * @return 입력된 스트링의 알고리즘 정수값
	 * @throws DSToolkitException
	 * @see com.soltato.dstoolkit.crypto.SecretKey SecretKey
	 */
	public static final int getSecretKeyAlg(String algo) throws DSToolkitException{
	    if(null == algo || 0 == algo.length())
	        throw new DSToolkitException("The algo is empty. You must input a value for it.");
	        
		Integer a = (Integer)secretKeyAlg.get(algo.toUpperCase());
		
		if(null == a)
			throw new DSToolkitException("Unknown secret key algorkthm (" + algo + ").");
		else
			return a.intValue();
	}
	
	/**
	 * <p>주어진 스트링의 알고리즘의 정수값을 리턴한다.</p>
	 * @param algo 작업하고자 하는 암호 알고리즘
	 * @return 입력된 스트링의 알고리즘 정수값
	 * @throws DSToolkitException
	 * @see com.soltato.dstoolkit.crypto.PrivateKey PrivateKey
	 * @see com.soltato.dstoolkit.crypto.PublicKey PublicKey
	 */
	public static final int getKeyPairAlg(String algo) throws DSToolkitException{
	    if(null == algo || 0 == algo.length())
	        throw new DSToolkitException("The algo is empty. You must input a value for it.");
	        
		Integer a = (Integer)keyPairAlg.get(algo.toUpperCase());
		
		if(null == a)
			throw new DSToolkitException("Unknown key pair algorkthm (" + algo + ").");
		else
			return a.intValue();
	}
	
	/**
	 * <p>주어진 스트링의 알고리즘의 정수값을 리턴한다.</p>
	 * @param algo 작업하고자 하는 알고리즘
	 * @return 입력된 스트링의 알고리즘 정수값
	 * @throws DSToolkitException
	 */
	public static final int getMacAlg(String algo) throws DSToolkitException{
	    if(null == algo || 0 == algo.length())
	        throw new DSToolkitException("The algo is empty. You must input a value for it.");
	        
		Integer a = (Integer)macAlg.get(algo.toUpperCase());
		
		if(null == a)
			throw new DSToolkitException("Unknown mac algorithm (" + algo + ").");
		else
			return a.intValue();
	}
	
	/**
	 * <p>주어진 스트링의 알고리즘의 정수값을 리턴한다.</p>
	 * @param algo 작업하고자 하는 알고리즘
	 * @return 입력된 스트링의 알고리즘 정수값
	 * @throws DSToolkitException
	 */
	public static final int getHashAlg(String algo) throws DSToolkitException{
	    if(null == algo || 0 == algo.length())
	        throw new DSToolkitException("The algo is empty. You must input a value for it.");
	        
		Integer a = (Integer)hashAlg.get(algo.toUpperCase());
		
		if(null == a)
			throw new DSToolkitException("Unknown hash algorkthm (" + algo + ").");
		else
			return a.intValue();
	}
	
	/**
	 * <p>두 알고리즘이 동일한지 체크하는 메소드</p>
	 * @param keyAlgo 비교하고자 하는 키 알고리즘
	 * @param cipherAlg 비교하고자 하는 암호 알고리즘
	 * @return 두 알고리즘이 동일하면 true, 아니면 false
	 * @throws DSToolkitException
	 * @see #getSecretKeyAlg(String)
	 * @see #getKeyPairAlg(String)
	 * @see #getCipherAlg(String)
	 */
	public static final boolean isSame(String keyAlgo, int cipherAlg) throws DSToolkitException {
        if(null == keyAlgo || 0 == keyAlgo.length())
            throw new DSToolkitException("The keyAlgo is empty. You must input a value for it.");
	    
        Integer alg = (Integer)secretKeyAlg.get(keyAlgo.toUpperCase());
        if(null == alg) {
            alg = (Integer)keyPairAlg.get(keyAlgo.toUpperCase());
            if(null == alg)
                return false;
        }
           
        int key = alg.intValue();
        
        if(key == cipherAlg)
            return true;
        
        if((key == ALG_SEED && cipherAlg == ALG_SEED_CBC) ||
                (key == ALG_3DES && cipherAlg == ALG_3DES_CBC) ||
                (key == ALG_ARIA && cipherAlg == ALG_ARIA_CBC) ||
                (key == ALG_ARIA_192BIT && cipherAlg == ALG_ARIA_192BIT_CBC) ||
                (key == ALG_ARIA_256BIT && cipherAlg == ALG_ARIA_256BIT_CBC) ||
                (key == ALG_AES && cipherAlg == ALG_AES_CBC) ||
                (key == ALG_AES_192BIT && cipherAlg == ALG_AES_192BIT_CBC) ||
                (key == ALG_AES_256BIT && cipherAlg == ALG_AES_256BIT_CBC) ||
                (key == ALG_RSA && cipherAlg == ALG_RSAV20))
            return true;
        else
            return false;
	}
	
	/**
	 * <p>키쌍 알고리즘 코드와 키 길이를 이용해 네이티브 알고리즘 식별값을 리턴한다.</p>
	 * @param kind 키쌍 알고리즘 코드
	 * @param errbuf 키 길이 문자열 (빈 문자열이면 기본값)
	 * @return 알고리즘 식별값, 지원하지 않으면 0
	 */
	public static final int code2id(int kind, String errbuf){
		switch(kind){
			case ALG_RSA:
				if(0 == errbuf.length() || errbuf.equals("1024"))
					return 16;
				else
					return 0;

			case ALG_KCDSA:
				if(0 == errbuf.length() || errbuf.equals("1024"))
					return 32;
				else
					return 0;

			case ALG_ECC:
				if(0 == errbuf.length() || errbuf.equals("5"))
					return 48;
				else
					return 0;
				
			default:
				return 0;
		}
	}

	/**
	 * <p>알고리즘 코드에 해당하는 네이티브 식별값을 리턴한다.</p>
	 * @return 알고리즘 식별값, 지원하지 않으면 0
	 * @param alg 알고리즘 코드
	 */
	public static final int code2id(int alg){
		switch(alg){
			case ALG_SEED:
			case ALG_SEED_CBC:
				return 48;
			
			case ALG_3DES:
			case ALG_3DES_CBC:
				return 32;
			
			case ALG_ARIA:
			case ALG_ARIA_CBC:
				return 64;
				
			case ALG_ARIA_192BIT:
			case ALG_ARIA_192BIT_CBC:
				return 65;
				
			case ALG_ARIA_256BIT:
			case ALG_ARIA_256BIT_CBC:
				return 66;
				
			case ALG_AES:
			case ALG_AES_CBC:
				return 80;
                
            case ALG_AES_192BIT:
            case ALG_AES_192BIT_CBC:
                return 81;
            
            case ALG_AES_256BIT:
            case ALG_AES_256BIT_CBC:
                return 82;
				
			case ALG_SHA1:
				return 1;
				
			case ALG_MD5:
				return 2;
        		
            case ALG_SHA256:
                return 4;
				
			case ALG_SHA1_HMAC:
				return 1;
				
			case ALG_SHA256_HMAC:
			    return 4;
				
			default: 
				return 0;
		}
	}
}
