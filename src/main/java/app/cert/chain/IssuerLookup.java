package app.cert.chain;

import java.security.cert.X509Certificate;

/**
 * 按证书的签发者找出签发它的证书
 */
public interface IssuerLookup {

    /** 签发 target 的证书；没有找到返回 null */
    X509Certificate findIssuer(X509Certificate target);
}
