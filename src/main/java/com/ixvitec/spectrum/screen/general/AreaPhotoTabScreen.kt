/*
 * Shows a screen with two tabs for editing the areas and photos of one sub-activity
 * (sub-kegiatan), and keeps those edits in an activity-scoped MvRx state. Actions loads both lists
 * from the DAOs, applies adds, edits and soft deletes in memory, and save() writes the lists back.
 * The Fragment gets the shared Actions instance, loads data only on first display and hosts the
 * tab pager.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.MvRxViewModelStoreOwner
import com.airbnb.mvrx.PersistState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx._fragmentArgsProvider
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.updated
import com.ixvitec.spectrum.screen.general.area.AreaListChildScreen
import com.ixvitec.spectrum.screen.general.photo.PhotoListChildScreen
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.rx2.rxCompletable

class AreaPhotoTabScreen {
	/**
	 * dbArea and dbPhoto hold the raw query results. areaList and photoList are the editable
	 * copies that every edit method changes and that save() writes.
	 */
	data class State(
		val dbArea: Async<List<Entities.Area>> = Uninitialized,
		val dbPhoto: Async<List<Entities.Photo>> = Uninitialized,
		val areaList: List<Area> = listOf(),
		val photoList: List<Photo> = listOf(),
		@PersistState val subKegiatan: Entities.SubKegiatan? = null,
		val saveAsync: Async<Unit> = Uninitialized) : MvRxState {
		/**
		 * MvRx builds the initial state from the fragment argument through this constructor, so
		 * subKegiatan is set from the start.
		 */
		constructor(args: Entities.SubKegiatan) : this(subKegiatan = args)
	}

	class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
		// region DB
		fun loadData() {
			withState {
				// The `!!` throws if no sub-kegiatan was passed. When a result carries no value,
				// for example while loading, the list becomes empty.
				PengusulRepository.areaDao.getBySubKegiatanOnly(it.subKegiatan!!.id).execute {
					copy(dbArea = it, areaList = it()?.map { Area.fromEntity(it) } ?: listOf())
				}
				PengusulRepository.photoDao.getBySubKegiatanOnly(it.subKegiatan.id).execute {
					copy(dbPhoto = it, photoList = it()?.map { Photo.fromEntity(it) } ?: listOf())
				}
			}
		}
		// endregion

		// region Area
		/** index -1 is for adding new */
		fun addOrUpdateArea(index: Int, area: Area) {
			// New items get dbId 0 and new = true, so they go in as fresh rows.
			if (index == -1) {
				setState {
					copy(areaList = areaList + area.copy(dbId = 0, new = true))
				}
			} else {
				// A verifikator editing an original item (editOfDbId == -1) keeps it: the old
				// entry is flagged deleted and updated, and an edited copy is appended that points
				// back to it. For example, editing index 0 with dbId 5 in a two-item list gives
				// three entries, where index 2 has editOfDbId 5.
				if (UserPrefs.user?.isVerifikator() == true && area.editOfDbId == -1) {
					// edit data
					setState {
						copy(areaList = areaList.updated(index) { it.copy(deleted = true, updated = true) } + area.copy(
							dbId = 0,
							editOfDbId = area.dbId,
							new = true
						))
					}
				} else {
					// Otherwise the item is replaced in place and keeps the existing entry's dbId.
					setState {
						copy(areaList = areaList.updated(index) {
							area.copy(dbId = it.dbId, updated = true)
						})
					}
				}
			}
		}

		fun deleteArea(index: Int) {
			setState {
				// Deletion is only a flag. The entry stays in the list, so save() still writes it
				// with deleted set.
				copy(areaList = areaList.updated(index) { it.copy(deleted = true) })
			}
		}
		//endregion

		//region Photo
		/** index -1 is for adding new */
		fun addOrUpdatePhoto(index: Int, photo: Photo) {
			// Works the same way as addOrUpdateArea, but for photos.
			if (index == -1) {
				setState {
					copy(photoList = photoList + photo.copy(dbId = 0, new = true))
				}
			} else {
				if (UserPrefs.user?.isVerifikator() == true && photo.editOfDbId == -1) {
					// edit data
					setState {
						copy(photoList = photoList.updated(index) { it.copy(deleted = true, updated = true) } + photo.copy(
							dbId = 0,
							editOfDbId = photo.dbId,
							new = true
						))
					}
				} else {
					setState {
						copy(photoList = photoList.updated(index) {
							photo.copy(dbId = it.dbId, updated = true)
						})
					}
				}
			}
		}

		fun deletePhoto(index: Int) {
			setState {
				copy(photoList = photoList.updated(index) { it.copy(deleted = true) })
			}
		}
		//endregion

		//region Insert
		fun save() = withState {
			val subKeg = it.subKegiatan!!
			// If the sub-kegiatan is locked, nothing is written and saveAsync stays unchanged.
			if (subKeg.locked) return@withState

			// For each table, all rows of this sub-kegiatan are deleted and then the in-memory
			// list is inserted again. It uses the lists as they were when save() was called.
			rxCompletable {
				PengusulRepository.subKegiatanDao.update(subKeg.copy(draft = true))

				PengusulRepository.photoDao.deleteBySubKegiatan(subKeg.id)
				val photoEntities = it.photoList.map { p -> p.toEntity(subKeg.id) }
				PengusulRepository.photoDao.insertAll(photoEntities)

				PengusulRepository.areaDao.deleteBySubKegiatan(subKeg.id)
				val areaEntities = it.areaList.map { a -> a.toEntities(subKeg.id) }
				PengusulRepository.areaDao.insertAll(areaEntities)
			}.execute {
				// saveAsync shows the progress and outcome of the write to observers.
				copy(saveAsync = it)
			}
		}
		//endregion
	}

	class Fragment : BaseMvRxFragment() {
		override fun invalidate() {}

		/**
		 * The ViewModel is scoped to the activity and keyed by the class name, so every request
		 * with this key in the same activity gets this instance. Saving args lets it be recreated
		 * with the same sub-kegiatan.
		 */
		val viewModel: Actions by lifecycleAwareLazy(this) {
			val keyFactory = { Actions::class.java.name }
			if (requireActivity() !is MvRxViewModelStoreOwner)
				throw IllegalArgumentException("Your Activity must be a MvRxViewModelStoreOwner!")
			val activity = requireActivity()
			val args = this._fragmentArgsProvider()
			val storeOwner = requireActivity()
			if (storeOwner !is MvRxViewModelStoreOwner)
				throw IllegalArgumentException("Your Activity must be a MvRxViewModelStoreOwner!")
			storeOwner.mvrxViewModelStore._saveActivityViewModelArgs(keyFactory(), args)
			val vmcontext = ActivityViewModelContext(activity, args)
			MvRxViewModelProvider.get(
				Actions::class.java,
				State::class.java,
				vmcontext,
				keyFactory()).apply { subscribe(this@Fragment) { postInvalidate() } }
		}

		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
			return inflater.inflate(R.layout.fragment_verifikasi, container, false)
		}

		override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
			super.onViewCreated(view, savedInstanceState)
			requireView().findViewById<Toolbar>(R.id.toolbar).title = "Area dan Foto"
			requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
			requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
				activity?.onBackPressed()
			}

			requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
				ViewPagerAdapter(childFragmentManager)
			requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

			withState(viewModel) {
				// Loading only when both results are Uninitialized means that coming back to this
				// screen does not overwrite unsaved edits in the lists.
				if (it.dbArea is Uninitialized && it.dbPhoto is Uninitialized) {
					viewModel.loadData()
				}
			}
		}

		inner class ViewPagerAdapter(fragmentManager: FragmentManager) :
			FragmentPagerAdapter(fragmentManager) {
			/**
			 * The order of the tabs (area first, then photo) must match the order of titles.
			 */
			private val fragments = listOf(
				AreaListChildScreen.Fragment(),
				PhotoListChildScreen.Fragment()
			)

			private val titles = listOf(
				getString(R.string.area),
				getString(R.string.photo)
			)

			override fun getItem(position: Int): androidx.fragment.app.Fragment {
				return fragments[position]
			}

			override fun getCount(): Int {
				return fragments.size
			}

			override fun getPageTitle(position: Int): CharSequence? {
				return titles[position]
			}
		}
	}
}
