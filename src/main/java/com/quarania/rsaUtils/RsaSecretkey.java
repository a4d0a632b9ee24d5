/*
 * Holds the public and private keys as XML key strings and parses each one, once, when the class
 * loads, into static final key objects.
 */
package com.quarania.rsaUtils;

import java.security.PrivateKey;
import java.security.PublicKey;

public abstract class RsaSecretkey {
    static String strpublickey = "<RSAKeyValue><Modulus>6CdsXgYOyya/yQHTO96dB3gEurM2UQDDVGrZoe6RcAVTxAqDDf5LwPycZwtNOx3Cfy44/D5Mj86koPew5soFIz9sxPAHRF5hcqJoG+q+UfUYTHYCsMH2cnqGVtnQiE/PMRMmY0RwEfMIo+TDpq3QyO03MaEsDGf13sPw9YRXiac=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
    static String strprivatekey = "YOUR_RSA_PRIVATE_KEY_XML";
    /**
     * Static fields are initialized in text order, so both strings are set before they are
     * decoded.
     */
    public static final PublicKey publicKey = RsaHelper.decodePublicKeyFromXml(strpublickey);
    public static final PrivateKey privateKey = RsaHelper.decodePrivateKeyFromXml(strprivatekey);



}
