package app.support3

/** Population standard deviation of the speed samples (SpeedTestRunner's stability check). */
fun standardDeviation(list: List<Double>): Double = AppUtils.calculateStdDev(list)
