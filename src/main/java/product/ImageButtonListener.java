package product;

import android.content.Intent;
import android.view.View;

/**
 * Image button of the product sheet. It opens the system document picker on images; the picked
 * image comes back in ProductFicheFragment.onActivityResult, which keeps a persistable read
 * grant on it, so the picker must be ACTION_OPEN_DOCUMENT.
 */
class ImageButtonListener implements View.OnClickListener {
    final ProductFicheFragment fragment;

    ImageButtonListener(ProductFicheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 1);
    }
}
