// Stand-in for the BBPOS card reader SDK (com.bbpos.bbdevice), which no registry serves: a certificate authority
// public key held by the reader, in hex.
package com.bbpos.bbdevice;

public class CAPK {
    public String location;
    public String rid;
    public String index;
    public String exponent;
    public String size;
    public String modulus;
    public String checksum;
}
