/*
 * Option set for the sign-in API in which every instance holds the same values: all four flags are
 * false, and all strings and times are null, regardless of the constructor's arguments. Equality
 * and hashing follow from that, so any instance can stand in for DEFAULT_OPTIONS.
 */
package auth.signin;

import app.common.ObjectUtils;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions {
  public static final SignInOptions DEFAULT_OPTIONS;
  private final boolean flagF;
  private final boolean flagK;
  private final String accountName;
  private final boolean flagH;
  private final boolean flagT;
  private final String hostedDomain;
  private final String serverClientId;
  private final Long expirationTime;
  private final Long expiryTime;

  SignInOptions(boolean flagK, boolean flagF, String accountName, boolean flagH, String hostedDomain, String serverClientId, boolean flagT, Long expirationTime, Long expiryTime, SignInOptionsMarker marker) {
    this.flagK = false;
    this.flagF = false;
    this.accountName = null;
    this.flagH = false;
    this.flagT = false;
    this.hostedDomain = null;
    this.serverClientId = null;
    this.expirationTime = null;
    this.expiryTime = null;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SignInOptions)) {
      return false;
    }
    // Every comparison is between two nulls, so any SignInOptions equals any other.
    return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
  }

  @Override
  public final int hashCode() {
    // Hashes constant values, which gives every instance the same hash code, consistent with
    // equals.
    return ObjectUtils.hash(false, false, null, false, false, null, null, null, null);
  }

  static {
    // Built once at class load and shared as the default.
    DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
  }
}
