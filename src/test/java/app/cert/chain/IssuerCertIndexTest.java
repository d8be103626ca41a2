/*
 * Checks that IssuerCertIndex finds an issuer by the key that signed a certificate, not only by
 * issuer name. It loads two roots with the same name and a leaf from test resources, builds an
 * index over the roots and asserts which certificate, if any, the index returns.
 */
package app.cert.chain;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssuerCertIndexTest {

    // roots.pem: two self-signed CAs with the same name "Test Root CA" but other keys; leaf.pem is signed by the second
    @Test
    public void findsTheCertificateWhoseKeySignedTheTarget() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate[] roots;
        X509Certificate leaf;
        try (InputStream in = getClass().getResourceAsStream("roots.pem")) {
            roots = factory.generateCertificates(in).toArray(new X509Certificate[0]);
        }
        try (InputStream in = getClass().getResourceAsStream("leaf.pem")) {
            leaf = (X509Certificate) factory.generateCertificate(in);
        }
        IssuerCertIndex index = new IssuerCertIndex(roots);

        // Both roots match the leaf's issuer name, so returning roots[1] shows the choice rests on
        // the signing key.
        assertSame(roots[1], index.findIssuer(leaf));
        // A self-signed root is found as its own issuer.
        assertSame(roots[0], index.findIssuer(roots[0]));
        // An index holding only the leaf has no certificate whose key signed it, so the lookup
        // gives null.
        assertNull(new IssuerCertIndex(leaf).findIssuer(leaf));
    }
}
