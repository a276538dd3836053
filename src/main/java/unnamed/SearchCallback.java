package unnamed;

class SearchCallback implements RequestCallback {
	final VideoSearcher searcher;

	SearchCallback(VideoSearcher searcher) {
		this.searcher = searcher;
	}

	/**
	 * Ignores every response; searchVideo reads its results from execute instead.
	 */
	@Override
	public void onResponse(RequestResponse requestResponse) {
	}
}
