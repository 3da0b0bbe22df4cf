package cn.sharesdk.onekeyshare;

// Look of the share screen.
public enum OnekeyShareTheme {
    CLASSIC
}
