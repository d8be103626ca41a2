/*
 * Indexes certificates by subject name so that the issuer of a given certificate can be found. The
 * constructor groups the certificates under their subject X500Principal in input order. findIssuer
 * looks up the target's issuer name and returns the first candidate whose public key verifies the
 * target's signature, or null if none does.
 */
package app.cert.chain;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertIndex implements IssuerLookup
{

    public IssuerCertIndex(X509Certificate... certificates)
    {
        certsBySubject = new LinkedHashMap();

        int i = certificates.length;
        for(int j = 0; j < i; j++)
        {
            X509Certificate certificate = certificates[j];
            X500Principal subject = certificate.getSubjectX500Principal();
            List list = (List)certsBySubject.get(subject);
            if(list == null)
            {
                // Each new subject starts a list sized for one entry, and certificates sharing a
                // subject are appended in the order given.
                list = new ArrayList(1);
                certsBySubject.put(subject, list);
            }
            list.add(certificate);
        }

    }

    @Override
    public X509Certificate findIssuer(X509Certificate target)
    {
        X500Principal issuer = target.getIssuerX500Principal();
        List list = (List)certsBySubject.get(issuer);
        if(list == null)
            return null;
        Iterator iterator = list.iterator();
        X509Certificate ca;
        do
        {
            if(!iterator.hasNext())
                break;
            ca = (X509Certificate)iterator.next();
            PublicKey publicKey = ca.getPublicKey();
            try
            {
                // verify throws if the signature does not match this key, and any exception it
                // throws is treated as "not the issuer".
                target.verify(publicKey);

                return ca;
            }
            catch(Exception e)
            {
                // Not signed by this candidate; try the next one.
            }
        } while(true);
        return null;
    }

    /**
     * Keyed by subject principal, and each list holds every certificate passed in with that
     * subject.
     */
    public final Map<X500Principal, List<X509Certificate>> certsBySubject;
}
