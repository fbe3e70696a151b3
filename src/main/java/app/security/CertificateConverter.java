/*
 * Single-method contract that maps one X509Certificate to another.
 */
package app.security;

import java.security.cert.X509Certificate;

public interface CertificateConverter {
    X509Certificate convert(X509Certificate x509Certificate);
}
