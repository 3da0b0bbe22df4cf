package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.model.CatalogModel;

/**
 * Asks the product detail screen to show the photos of another catalog.
 */
public class RefreshPhotoDetailEvent {
    private final CatalogModel catalogModel;

    public RefreshPhotoDetailEvent(CatalogModel catalogModel) {
        this.catalogModel = catalogModel;
    }

    public CatalogModel getCatalogModel() {
        return catalogModel;
    }
}
