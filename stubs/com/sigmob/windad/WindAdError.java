// Stand-in for the Sigmob ad error: only passed along.
package com.sigmob.windad;

public class WindAdError {
}
