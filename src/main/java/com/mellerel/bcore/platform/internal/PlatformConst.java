package com.mellerel.bcore.platform.internal;

public class PlatformConst {
    /**
     * RSA public key (X.509, Base64) that PlatformHttp.generateToken encrypts the session id with.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwC3rf6kpZWGhqnLILiOTuDRmyfNNY22MlGBfiv8t1y9lGsVlIibsqWn2BO8H8IB8j+72APSnQDiu0/GWy9hVrihCimWVtyn1r/r0DZEGnFzTX37zQ1Hi4xdv0eTQGslwv80TAvQvQc6FMlpl59GWAwXqhe31xTav39zMvVZXT/tJsffKmropmiesb52UeIr/bOPpIrCybHwAtnvBHbhh9bjBXVQb+Vz0LBSF/O+pzCciPSwatfI8OSl9p4bpNsVtOnlnoooZAUmuHwspM6pHuQG6QnkLek2IY13lqVQ0E1xT41oOkwru1XHFStuBj6PN5w/2ReS8uvtfk5eHK4+lCwIDAQAB";
}
