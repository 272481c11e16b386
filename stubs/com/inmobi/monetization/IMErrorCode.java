// Stand-in for InMobi's error codes (com.inmobi.monetization.IMErrorCode).
package com.inmobi.monetization;

public enum IMErrorCode {
    NO_FILL
}
