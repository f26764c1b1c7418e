package app.util2

import androidx.lifecycle.AndroidViewModel
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.room.AppDatabase

/**
 * The cast to MainApplication fails if the view model runs under another application class.
 */
fun AndroidViewModel.getAppDatabase(): AppDatabase = getApplication<MainApplication>().database
