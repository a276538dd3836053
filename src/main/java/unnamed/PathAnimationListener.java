package unnamed;

class PathAnimationListener implements AnimationUpdateListener {
    final TabIndicatorView target;
    final int startX;
    final int startY;
    final int endX;
    final int endY;

    PathAnimationListener(TabIndicatorView target, int startX, int startY, int endX, int endY) {
        this.target = target;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void a(AnimationFrame frame) {
        float progress = frame.f();
        // startX and startY feed the first coordinate, endX and endY the second, both at the same
        // progress.
        target.setIndicatorPosition(Interpolation.a(startX, startY, progress), Interpolation.a(endX, endY, progress));
    }
}
