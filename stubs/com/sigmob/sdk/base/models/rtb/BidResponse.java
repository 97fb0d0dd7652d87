// Stand-in for the Sigmob bid response: only passed along.
package com.sigmob.sdk.base.models.rtb;

public class BidResponse {
}
