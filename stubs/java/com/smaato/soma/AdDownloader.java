// Stand-in for the Smaato ad SDK, which no registry serves; the ad service is not rebuilt.
package com.smaato.soma;

public class AdDownloader implements AdDownloaderInterface {
}
